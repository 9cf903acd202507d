/*
 * Moves a card vertically: each frame stores the animator's integer value as the card's top margin
 * and re-applies the layout params through the card window manager, which is what makes the change
 * show.
 */
package com.selnolio.cardstack;

import android.animation.ValueAnimator;

class CardTopUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DismissAnimation animation;

    final BubbleOffsetController host;

    final StackItem card;

    CardTopUpdater(DismissAnimation animation, BubbleOffsetController host, StackItem card) {
        this.animation = animation;
        this.host = host;
        this.card = card;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.card.layoutParams.topMargin = (int) valueAnimator.getAnimatedValue();
        this.animation.host.cardWindowManager.updateViewLayout(this.card.content.getLayout(), this.card.layoutParams);
    }
}
