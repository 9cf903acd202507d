/*
 * Moves a card sideways: each frame stores the animator's integer value as the card's left margin
 * and re-applies the layout params through the card window manager so the card's window shifts.
 */
package com.selnolio.cardstack;

import android.animation.ValueAnimator;

class LeftMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    final MoveAnimation animation;

    final BubbleOffsetController host;

    final StackItem card;

    LeftMarginUpdater(MoveAnimation animation, BubbleOffsetController host, StackItem card) {
        this.animation = animation;
        this.host = host;
        this.card = card;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.card.layoutParams.leftMargin = (int) valueAnimator.getAnimatedValue();
        this.animation.host.cardWindowManager.updateViewLayout(this.card.content.getLayout(), this.card.layoutParams);
    }
}
