/*
 * Takes the view captured in the constructor off the overlay when the animation ends. A canceled
 * animation also reaches onAnimationEnd, so the view is removed then as well.
 */
package com.selnolio.whatsbubbles.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewOnAnimationEndAlt extends AnimatorListenerAdapter{
    final BubbleManager controller;
    final View view;

    HideViewOnAnimationEndAlt(BubbleManager controller, View view){
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator){
        BubbleManager.bubbleHelper.removeView(view);
    }
}
