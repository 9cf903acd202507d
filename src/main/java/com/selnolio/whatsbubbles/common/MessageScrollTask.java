/*
 * Runnable that scrolls its scroll view fully down each time it runs, using fullScroll with
 * FOCUS_DOWN.
 */
package com.selnolio.whatsbubbles.common;

import android.widget.ScrollView;

class MessageScrollTask implements Runnable {

	final MessageBubbleTask task;
	
	final ScrollView scrollView;
	
	MessageScrollTask(MessageBubbleTask task, ScrollView scrollView) {
		this.task = task;
		this.scrollView = scrollView;
	}
	
	@Override
	public void run() {
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
	
}
