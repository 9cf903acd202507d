/*
 * Handles the dismiss button of an info window. It runs the optional callback, takes the bubble
 * off screen and out of the info list, then fades the window out.
 */
package com.selnolio.whatsbubbles.common;

import android.view.View;

class DismissBubbleClickListener implements View.OnClickListener{
    final BubbleManager controller;
    final DismissListener action;
    final Bubble bubble;

    DismissBubbleClickListener(BubbleManager controller, DismissListener action, Bubble bubble){
        this.controller = controller;
        this.action = action;
        this.bubble = bubble;
    }

    @Override
    public void onClick(View view){
        if(action != null){
            action.dismiss();
        }
        BubbleManager.bubbleHelper.remove(bubble.view);
        BubbleManager.conversationLists.get(-1).remove(bubble);
        // With this cleared, InfoBubbleListener treats the next tap as opening a new window rather
        // than closing one.
        BubbleManager.currentConversation = null;
        // Fades to alpha 0 and scale 0 over 100 ms; DismissBubbleAnimationListener then removes
        // the window captured at this point.
        controller.window.animate().alpha(0).scaleX(0).scaleY(0).setDuration(100).setListener(new DismissBubbleAnimationListener(this)).withLayer();
    }
}
