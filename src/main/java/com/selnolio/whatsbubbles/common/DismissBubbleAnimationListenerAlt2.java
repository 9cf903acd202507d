/*
 * Removes the controller's window from the overlay once the dismiss fade finishes or is canceled.
 */
package com.selnolio.whatsbubbles.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DismissBubbleAnimationListenerAlt2 extends AnimatorListenerAdapter{
    final DismissBubbleClickListenerAlt2 clickListener;

    DismissBubbleAnimationListenerAlt2(DismissBubbleClickListenerAlt2 clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationEnd(Animator animator){
        // The window is looked up at animation end rather than at construction, so a window
        // assigned to the controller in the meantime is the one removed.
        BubbleManager.bubbleHelper.removeView(clickListener.controller.window);
    }
}
