package com.selnolio.cardstack;

import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Clamps a card's top margin, animated by a fling, so the group stays between its resting offset
 * and the highest scroll position.
 */
class StackUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FlingAnimation animation;
    final BubbleOffsetController host;

    final Card card;

    StackUpdateListener(FlingAnimation animation, BubbleOffsetController host, Card card) {
        this.animation = animation;
        this.host = host;
        this.card = card;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ArrayList cards = this.host.groups.get(this.card.group);
        int index = cards.indexOf(this.card);
        // Resting top for this card. Later cards in the group sit higher, so the last card rests
        // at topBase plus 2dp.
        int offset = this.host.topBase + this.host.dp(2) + ((cards.size() - (index + 1)) * this.card.height);
        // Lowest allowed margin: shifted up by how far the full group overflows stackHeight, or
        // not at all when it fits.
        int min = offset - Math.max(((cards.size() * this.card.height) + (this.host.topBase + this.host.dp(2))) - this.host.stackHeight, 0);
        this.card.params.topMargin = (int) valueAnimator.getAnimatedValue();
        // Clamping here keeps a fast fling from pushing a card past either end of the group.
        if (this.card.params.topMargin < min) {
            this.card.params.topMargin = min;
        } else if (this.card.params.topMargin > offset) {
            this.card.params.topMargin = offset;
        }
        this.animation.host.manager.updateViewLayout(this.card.view.getView(), this.card.params);
    }
}
