/*
 * Works out the target window's y on every frame: the screen height minus the smaller of 175dp and
 * 40% of it, plus a tenth of the card's top margin, then reached linearly from the start value.
 */
package com.selnolio.cardstack;

import android.animation.TypeEvaluator;

class YEvaluator  implements TypeEvaluator {
    final MoveAnimation animation;

    final BubbleOffsetController host;

    final StackItem card;

    YEvaluator(MoveAnimation animation, BubbleOffsetController host, StackItem card) {
        this.animation = animation;
        this.host = host;
        this.card = card;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // With screenHeight 2000, 175dp as 525 and a top margin of 300, the target is 2000 - 525 +
        // 30 = 1505.
        int target = (this.host.screenHeight - (int) Math.min(
                this.host.dpToPx(175), this.host.screenHeight * 0.4F))
                + (this.card.layoutParams.topMargin / 10);
        return (int) (((Integer) startValue).intValue()
                + (fraction * (target - ((Integer) startValue).intValue())));
    }
}
