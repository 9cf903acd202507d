package com.selnolio.cardstack;

import android.animation.ValueAnimator;

/**
 * Moves one card's top margin to the animated value and pushes the new layout on every frame.
 */
class CardTopUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DismissAnimation animation;

    final BubbleOffsetController host;

    final Card card;

    CardTopUpdater(DismissAnimation animation, BubbleOffsetController host, Card card) {
        this.animation = animation;
        this.host = host;
        this.card = card;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.card.params.topMargin = (int) valueAnimator.getAnimatedValue();
        this.animation.host.manager.updateViewLayout(this.card.view.getView(), this.card.params);
    }
}
