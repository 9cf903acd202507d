/*
 * Builds 750 ms linear moves for a card's margin or for the target window. The five-argument form
 * runs between fixed start and end values, writing the left margin on axis 0 and the top margin on
 * any other axis.
 */
package com.selnolio.cardstack;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

class MoveAnimation extends StackAnimation {
    final BubbleOffsetController host;

    public MoveAnimation(BubbleOffsetController host, int start, int end, int axis, StackItem card) {
        super(host);
        this.host =  host;
        this.animator = ValueAnimator.ofInt(new int[] {start, end});
        this.animator.setDuration(750);
        this.animator.setInterpolator(new LinearInterpolator());
        if (axis == 0) {
            this.animator.addUpdateListener(new LeftMarginUpdater(this, host, card));
        } else {
            this.animator.addUpdateListener(new TopMarginUpdater(this, host, card));
        }
    }

    /**
     * The target window starts from its current x or y, but the evaluator works out the end point
     * from the card's current margins on every frame and ignores the end value given, so the
     * target follows a moving card.
     */
    public MoveAnimation(BubbleOffsetController host, int axis, StackItem card) {
        super(host);
        this.host =  host;
        if (axis == 0) {
            this.animator = ValueAnimator.ofObject(new XEvaluator(this, host, card), new Object[] {host.targetParams.x, card.layoutParams});
            this.animator.setDuration(750);
            this.animator.setInterpolator(new LinearInterpolator());
            this.animator.addUpdateListener(new XPositionUpdater(this, host));
        } else {
            this.animator = ValueAnimator.ofObject(new YEvaluator(this, host, card), new Object[] {host.targetParams.y, card.layoutParams});
            this.animator.setDuration(750);
            this.animator.setInterpolator(new LinearInterpolator());
            this.animator.addUpdateListener(new YPositionUpdater(this, host));
        }
    }
}
