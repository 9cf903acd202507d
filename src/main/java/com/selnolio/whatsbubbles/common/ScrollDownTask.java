/*
 * Runnable that scrolls its scroll view fully to the bottom each time it runs, using fullScroll
 * with FOCUS_DOWN.
 */
package com.selnolio.whatsbubbles.common;

import android.widget.ScrollView;

class ScrollDownTask implements Runnable {

	final BubbleManager bubbleManager;
	
	final ScrollView scrollView;
	
	ScrollDownTask(BubbleManager bubbleManager, ScrollView scrollView) {
		this.bubbleManager = bubbleManager;
		this.scrollView = scrollView;
	}
	
	@Override
	public void run() {
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
	
}
