package com.selnolio.cardstack;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * Throws a card of the expanded list along the axis (0 left margin, else top margin). velocity is
 * the earlier touch position minus the release one; StackUpdateListener keeps the list in bounds.
 */
class FlingAnimation extends StackAnimation {
    final BubbleOffsetController host;

    final int axis;

    FlingAnimation(BubbleOffsetController host, int velocity, int axis, StackItem card) {
        super(host);
        this.host = host;
        this.axis = axis;
        int start = axis == 0 ? card.layoutParams.leftMargin : card.layoutParams.topMargin;
        // e.g. start 200 and velocity 30 end at 80: four times the last move, carried past the
        // release and slowing over 500 ms.
        this.animator = ValueAnimator.ofInt(start, start - velocity * 4);
        this.animator.setDuration(500);
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.addUpdateListener(new StackUpdateListener(this, host, card));
    }
}
