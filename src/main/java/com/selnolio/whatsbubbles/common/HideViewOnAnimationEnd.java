/*
 * Removes one view, fixed at construction, from the overlay when an animation ends. Animator also
 * calls onAnimationEnd after a cancel, so the view is removed then too.
 */
package com.selnolio.whatsbubbles.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewOnAnimationEnd extends AnimatorListenerAdapter{
    final BubbleManager controller;
    final View view;

    HideViewOnAnimationEnd(BubbleManager controller, View view){
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator){
        BubbleManager.bubbleHelper.removeView(view);
    }
}
