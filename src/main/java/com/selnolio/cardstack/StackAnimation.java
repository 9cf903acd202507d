package com.selnolio.cardstack;

import android.animation.ValueAnimator;

/**
 * Base of every card, trash and stack animation: start() starts the animator and returns this, a
 * cancel marks the animation cancelled (the animator's end still follows), and onAnimationSettled
 * is the hook run when the animator ends.
 */
class StackAnimation {
    ValueAnimator animator;

    boolean cancelled;

    StackAnimation(BubbleOffsetController host) {
    }

    /**
     * animator must be set in the subclass constructor before start.
     */
    StackAnimation start() {
        animator.start();
        return this;
    }

    void cancel() {
        // Flag set first, so listeners run by the cancel see it.
        cancelled = true;
        animator.cancel();
    }

    void onAnimationSettled() {
    }
}
