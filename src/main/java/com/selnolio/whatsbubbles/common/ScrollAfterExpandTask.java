/*
 * Finds the messages scroll view in the bubble window through BubbleExpandFinishTask's task and
 * scrolls it fully down. The view is looked up at run time, not when the task is built.
 */
package com.selnolio.whatsbubbles.common;

import android.widget.ScrollView;

import com.selnolio.whatsbubbles.R;

class ScrollAfterExpandTask implements Runnable {
	
	final BubbleExpandFinishTask parent;
	
	ScrollAfterExpandTask(BubbleExpandFinishTask parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		ScrollView scrollView = (ScrollView)parent.parent.bubbleManager.window.findViewById(R.id.messagesScrollView);
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

}
