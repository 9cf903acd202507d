/*
 * Removes a window from the overlay once its dismiss animation ends. The window is taken from the
 * click listener's controller in the constructor.
 */
package com.selnolio.whatsbubbles.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DismissBubbleAnimationListener extends AnimatorListenerAdapter{
    final DismissBubbleClickListener clickListener;
    final CustomWindow window;

    DismissBubbleAnimationListener(DismissBubbleClickListener clickListener){
        this.clickListener = clickListener;
        this.window = clickListener.controller.window;
    }

    /**
     * Animator also calls onAnimationEnd after a cancel, so the window is removed in that case
     * too.
     */
    @Override
    public void onAnimationEnd(Animator animator){
        // The window shown at the click, not one swapped in meanwhile.
        BubbleManager.bubbleHelper.removeView(window);
    }
}
