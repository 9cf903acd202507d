/*
 * Runnable that scrolls the given ScrollView all the way down with fullScroll(View.FOCUS_DOWN)
 * each time it runs.
 */
package com.selnolio.whatsbubbles.common;

import android.view.View;
import android.widget.ScrollView;

class ScrollToBottomTask2 implements Runnable {
	final BubbleManager host;
	final ScrollView scrollView;

	ScrollToBottomTask2(BubbleManager bubbleManager, ScrollView scrollView) {
		this.host = bubbleManager;
		this.scrollView = scrollView;
	}

	public void run() {
		this.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
