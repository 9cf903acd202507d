package com.selnolio.whatsbubbles.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Detaches the controller's window once the dismiss animation ends.
 */
class DismissBubbleAnimationListener extends AnimatorListenerAdapter{
    final DismissBubbleClickListener clickListener;

    DismissBubbleAnimationListener(DismissBubbleClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationEnd(Animator animator){
        // Reads controller.window at the end of the animation, so a window swapped in meanwhile is
        // the one removed.
        BubbleManager.bubbleHelper.remove(clickListener.controller.window);
    }
}
