/*
 * Sets the conversation window's height from its measured height and the screen orientation, then
 * posts a scroll to the bottom.
 */
package com.selnolio.whatsbubbles.common;

import android.view.WindowManager;

class ResizeWindowTask implements Runnable{
    final BubbleManager controller;
    final WindowManager.LayoutParams params;

    ResizeWindowTask(BubbleManager controller, WindowManager.LayoutParams params){
        this.controller = controller;
        this.params = params;
    }

    @Override
    public void run(){
        if (BubbleManager.rightSide == null) {
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            if (BubbleManager.screenHeight > BubbleManager.screenWidth) {
                // In portrait, a window of 1000 px and a bubbleSize of 150 give 1000 - 99 +
                // dpToPx(6); the cast truncates 0.66 times the size.
                params.height = controller.window.getHeight() - (int)(BubbleManager.bubbleSize * 0.66f) + BubbleManager.dpToPx(6);
            }
            else{
                params.height = controller.window.getHeight() + BubbleManager.dpToPx(6);
            }
            if (BubbleManager.bubbleHelper.overlapsStatusBar()){
                params.height -= BubbleManager.statusBarHeight;
            }
            BubbleManager.bubbleHelper.updateViewLayout(controller.window, params);

            // Posting the scroll lets it run after the window is laid out at its new height.
            controller.window.post(new ScrollToBottomTask(controller));
        }
    }
}
