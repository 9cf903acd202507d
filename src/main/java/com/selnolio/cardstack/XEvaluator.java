/*
 * Works out the target window's x on every frame: centred on screen, nudged by a tenth of the
 * card's offset from the centre, then reached linearly from the start value.
 */
package com.selnolio.cardstack;

import android.animation.TypeEvaluator;

class XEvaluator  implements TypeEvaluator {
    final MoveAnimation animation;

    final BubbleOffsetController host;

    final StackItem card;

    XEvaluator(MoveAnimation animation, BubbleOffsetController host, StackItem card) {
        this.animation = animation;
        this.host = host;
        this.card = card;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // With screenWidth 1080, targetSize 200 and a card centred at 840, the target is 540 - 100
        // + 300 / 10 = 470.
        int target = ((int) (this.host.screenWidth / 2))
                - ((int) (this.host.targetSize / 2))
                + ((this.card.layoutParams.leftMargin + ((int) (this.card.width / 2))
                - ((int) (this.host.screenWidth / 2))) / 10);
        return (int) (((Integer) startValue).intValue()
                + (fraction * (target - ((Integer) startValue).intValue())));
    }
}
