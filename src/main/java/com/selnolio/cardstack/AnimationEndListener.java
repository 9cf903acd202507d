package com.selnolio.cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Hands the end of the window dismiss on to onAnimationSettled of the animation.
 */
class AnimationEndListener extends AnimatorListenerAdapter {
    final DismissAnimation animation;

    final BubbleOffsetController host;

    AnimationEndListener(DismissAnimation animation, BubbleOffsetController host) {
        this.animation = animation;
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.animation.onAnimationSettled();
    }
}
