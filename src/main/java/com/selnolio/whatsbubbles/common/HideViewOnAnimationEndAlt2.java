/*
 * Removes the view given at construction from the overlay once an animation finishes. Because
 * Animator calls onAnimationEnd after cancel too, a canceled animation removes it as well.
 */
package com.selnolio.whatsbubbles.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewOnAnimationEndAlt2 extends AnimatorListenerAdapter{
    final BubbleManager controller;
    final View view;

    HideViewOnAnimationEndAlt2(BubbleManager controller, View view){
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator){
        BubbleManager.bubbleHelper.removeView(view);
    }
}
