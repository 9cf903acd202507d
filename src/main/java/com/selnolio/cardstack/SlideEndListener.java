package com.selnolio.cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Hands the end of a single card's dismiss on to onAnimationSettled of the animation.
 */
class SlideEndListener extends AnimatorListenerAdapter {
    final DismissAnimation animation;

    final BubbleOffsetController host;

    SlideEndListener(DismissAnimation animation, BubbleOffsetController host) {
        this.animation = animation;
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.animation.onAnimationSettled();
    }
}
