/*
 * When the animation it listens to ends, removes the view fixed at construction from the overlay.
 * A cancel also ends in onAnimationEnd, so the view is removed then too.
 */
package com.selnolio.whatsbubbles.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewOnAnimationEndAlt3 extends AnimatorListenerAdapter{
    final BubbleManager controller;
    final View view;

    HideViewOnAnimationEndAlt3(BubbleManager controller, View view){
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator){
        BubbleManager.bubbleHelper.removeView(view);
    }
}
