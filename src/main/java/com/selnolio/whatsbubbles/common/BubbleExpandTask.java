/*
 * First stage of expanding the bubble window. It drops in-screen layout, stretches the window to
 * full height and moves its top just below the status bar. It then schedules
 * BubbleExpandFinishTask 700 ms later to settle the final height.
 */
package com.selnolio.whatsbubbles.common;

import android.view.WindowManager;

class BubbleExpandTask implements Runnable {
	
	final BubbleManager bubbleManager;
	
	final WindowManager.LayoutParams params;
	
	BubbleExpandTask(BubbleManager bubbleManager, WindowManager.LayoutParams params) {
		this.bubbleManager = bubbleManager;
		this.params = params;
	}

	@Override
	public void run() {
		params.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (BubbleManager.screenHeight > BubbleManager.screenWidth) {
            // In portrait the top also clears about two thirds of a bubble, so 90 px bubbles add
            // (int)59.4 = 59 px. In landscape the top sits 4 dp above the status bar height.
            params.y = BubbleManager.statusBarHeight + (int)(BubbleManager.bubbleSize * 0.66f);
        } else {
            params.y = BubbleManager.statusBarHeight - BubbleManager.dpToPx(4);
        }
		BubbleManager.bubbleHelper.updateViewLayout(bubbleManager.window, params);
		bubbleManager.window.postDelayed(new BubbleExpandFinishTask(this), 700);
	}
	
}
