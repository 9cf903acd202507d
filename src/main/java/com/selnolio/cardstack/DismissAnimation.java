/*
 * Builds a 250 ms accelerating slide that carries something to 200 past the bottom of the screen.
 * One constructor moves the target window's y, the other a card's top margin; both end listeners
 * call onAnimationSettled.
 */
package com.selnolio.cardstack;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;

class DismissAnimation extends StackAnimation {
    final BubbleOffsetController host;

    public DismissAnimation(BubbleOffsetController host) {
        super(host);
        this.host =  host;
        // Start and end are fixed when the animator is built, so a later change to targetParams.y
        // or screenHeight does not alter the path.
        this.animator = ValueAnimator.ofInt(new int[] {host.targetParams.y, host.screenHeight + 200});
        this.animator.setDuration(250L);
        this.animator.setInterpolator(new AccelerateInterpolator());
        this.animator.addUpdateListener(new WindowYUpdater(this, host));
        this.animator.addListener(new AnimationEndListener(this, host));
    }

    public DismissAnimation(BubbleOffsetController host, StackItem card) {
        super(host);
        this.host =  host;
        this.animator = ValueAnimator.ofInt(new int[] {card.layoutParams.topMargin, host.screenHeight + 200});
        this.animator.setDuration(250L);
        this.animator.setInterpolator(new AccelerateInterpolator());
        this.animator.addUpdateListener(new CardTopUpdater(this, host, card));
        this.animator.addListener(new SlideEndListener(this, host));
    }
}
