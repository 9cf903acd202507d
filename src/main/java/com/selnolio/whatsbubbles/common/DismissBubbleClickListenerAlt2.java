/*
 * Dismisses an info window. The optional callback runs first, then the bubble leaves the screen
 * and the info list, and the window fades out.
 */
package com.selnolio.whatsbubbles.common;

import android.view.View;

class DismissBubbleClickListenerAlt2 implements View.OnClickListener{
    final BubbleManager controller;
    final DismissListener action;
    final Bubble bubble;

    DismissBubbleClickListenerAlt2(BubbleManager controller, DismissListener action, Bubble bubble){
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
        // Once this is null, InfoBubbleListener's next tap opens a window instead of closing one.
        BubbleManager.currentConversation = null;
        // Animates to alpha 0 and scale 0 in 100 ms. The Alt2 listener removes the controller's
        // window when that ends.
        controller.window.animate().alpha(0).scaleX(0).scaleY(0).setDuration(100).setListener(new DismissBubbleAnimationListenerAlt2(this)).withLayer();
    }
}
