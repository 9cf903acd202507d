/*
 * Second stage of expanding the bubble window, posted 700 ms after BubbleExpandTask. It brings
 * back in-screen layout, swaps the full-height setting for a fixed height taken from the window's
 * current height, applies it, and then posts a scroll to the bottom.
 */
package com.selnolio.whatsbubbles.common;

import android.view.WindowManager;

class BubbleExpandFinishTask implements Runnable {

	final BubbleExpandTask parent;
	
	BubbleExpandFinishTask(BubbleExpandTask parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        if (BubbleManager.screenHeight > BubbleManager.screenWidth) {
            // In portrait the height loses about two thirds of a bubble and gains 6 dp. For
            // example, a 1000 px window with 90 px bubbles, and 6 dp taken as 18 px, gives 1000 -
            // 59 + 18 = 959.
            parent.params.height = (parent.bubbleManager.window.getHeight() - (int)(BubbleManager.bubbleSize * 0.66f) + BubbleManager.dpToPx(6));
        } else {
            parent.params.height = parent.bubbleManager.window.getHeight() + BubbleManager.dpToPx(6);
        }
        if (BubbleManager.bubbleHelper.overlapsStatusBar())
            parent.params.height -= BubbleManager.statusBarHeight;

		BubbleManager.bubbleHelper.updateViewLayout(parent.bubbleManager.window, parent.params);
		parent.bubbleManager.window.post(new ScrollToBottomTask(parent.bubbleManager));
	}
	
}
