/*
 * Removes the controller's window from the overlay when the dismiss animation ends or is canceled.
 */
package com.selnolio.whatsbubbles.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DismissBubbleAnimationListenerAlt extends AnimatorListenerAdapter{
    final DismissBubbleClickListenerAlt clickListener;

    DismissBubbleAnimationListenerAlt(DismissBubbleClickListenerAlt clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationEnd(Animator animator){
        // controller.window is read here, when the animation ends, so this removes whichever
        // window the controller holds at that moment.
        BubbleManager.bubbleHelper.removeView(clickListener.controller.window);
    }
}
