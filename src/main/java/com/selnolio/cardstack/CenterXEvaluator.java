/*
 * Moves the target view's x toward the horizontal centre of the screen, shifted by a tenth of the
 * card's offset from centre.
 */
package com.selnolio.cardstack;

import android.animation.TypeEvaluator;

class CenterXEvaluator implements TypeEvaluator {

  final StackItem item;
  final BubbleOffsetController controller;
  final CardAnimation animation;

  CenterXEvaluator(CardAnimation animation, BubbleOffsetController controller, StackItem item) {
    this.animation = animation;
    this.controller = controller;
    this.item = item;
  }

  public Object evaluate(float fraction, Object startValue, Object endValue) {
    int target = BubbleOffsetController.screenWidth / 2 - BubbleOffsetController.targetSize / 2;
    // Recomputed each frame from the card's current margin. For example, screenWidth 1080 and
    // targetSize 100 give 490, and a card centred at 740 adds (740 - 540) / 10 = 20, for 510.
    target = target + (item.layoutParams.leftMargin + item.width / 2 - BubbleOffsetController.screenWidth / 2) / 10;
    return (int) (((Integer) startValue).intValue() + fraction * (target - ((Integer) startValue).intValue()));
  }
}
