package com.selnolio.cardstack;

import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Clamps a card's margin on the fling's axis, so the group stays between its resting offset and
 * the furthest scroll position.
 */
class StackUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FlingAnimation animation;
    final BubbleOffsetController host;

    final StackItem card;

    StackUpdateListener(FlingAnimation animation, BubbleOffsetController host, StackItem card) {
        this.animation = animation;
        this.host = host;
        this.card = card;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ArrayList cards = this.host.itemsByStack.get(this.card.stackId);
        // The group may be gone (last card removed) while the fling still runs.
        if (cards == null) {
            return;
        }
        int index = cards.indexOf(this.card);
        // A column (axis 1) rests at stackTop plus 2dp and is bounded by visibleHeight; a row
        // (axis 0) rests at 4dp and is bounded by screenWidth.
        boolean row = this.animation.axis == 0;
        int size = row ? this.card.width : this.card.height;
        int base = row ? this.host.dpToPx(4) : this.host.stackTop + this.host.dpToPx(2);
        // Resting place for this card. Later cards in the group sit higher (or further left), so
        // the last card rests at the base.
        int offset = base + ((cards.size() - (index + 1)) * size);
        // Lowest allowed margin: shifted by how far the full group overflows its extent, or not at
        // all when it fits.
        int min = offset - Math.max(((cards.size() * size) + base) - (row ? this.host.screenWidth : this.host.visibleHeight), 0);
        int value = (int) valueAnimator.getAnimatedValue();
        // Clamping here keeps a fast fling from pushing a card past either end of the group.
        if (value < min) {
            value = min;
        } else if (value > offset) {
            value = offset;
        }
        if (row) {
            this.card.layoutParams.leftMargin = value;
        } else {
            this.card.layoutParams.topMargin = value;
        }
        this.animation.host.cardWindowManager.updateViewLayout(this.card.content.getLayout(), this.card.layoutParams);
    }
}
