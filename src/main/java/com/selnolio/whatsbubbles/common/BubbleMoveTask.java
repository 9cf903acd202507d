/*
 * Moves the bubble window so it is centred vertically on a given y, then clamps it between the
 * status bar and a bottom margin before applying the layout.
 */
package com.selnolio.whatsbubbles.common;

import android.view.WindowManager;

class BubbleMoveTask implements Runnable {
	
	final BubbleManager bubbleManager;
	
	final WindowManager.LayoutParams params;
	
	final boolean fromBottom;
	
	final int yPosition;
	
	BubbleMoveTask(BubbleManager bubbleManager, WindowManager.LayoutParams params, boolean fromBottom, int yPosition) {
		this.bubbleManager = bubbleManager;
		this.params = params;
		this.fromBottom = fromBottom;
		this.yPosition = yPosition;
	}

	@Override
	public void run() {
        // The margin is 30 dp when fromBottom is set or ads are off, and 75 dp otherwise. The
        // height is also capped at the screen height minus that margin.
        params.height = Math.min(bubbleManager.window.getHeight(),
                BubbleManager.screenHeight - BubbleManager.dpToPx(fromBottom || !BubbleManager.showAds ? 30 : 75));
        params.y = yPosition - params.height / 2;
        // Example with a 60 px status bar, 1920 px screen height, 90 px margin and 800 px height.
        // A yPosition of 300 gives y -100, which is raised to 60. A yPosition of 1800 gives y
        // 1400, whose bottom at 2200 passes 1890, so y becomes 1090.
        if (params.y < BubbleManager.statusBarHeight)
            params.y = BubbleManager.statusBarHeight;
        else if(params.y + params.height > BubbleManager.screenHeight + BubbleManager.statusBarHeight - BubbleManager.dpToPx(fromBottom || !BubbleManager.showAds ? 30 : 75)) {
            params.y = BubbleManager.statusBarHeight + BubbleManager.screenHeight - BubbleManager.dpToPx(fromBottom || !BubbleManager.showAds ? 30 : 75) - params.height;
        }
        BubbleManager.bubbleHelper.updateViewLayout(bubbleManager.window, params);
	}
	
}
