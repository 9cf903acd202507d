package com.selnolio.cardstack;

import android.animation.ValueAnimator;

/**
 * Writes the animated value into the card's top margin and pushes the new layout.
 */
class TopMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    final MoveAnimation animation;

    final BubbleOffsetController host;

    final Card card;

    TopMarginUpdater(MoveAnimation animation, BubbleOffsetController host, Card card) {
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
