/*
 * Moves the target view's y toward a line near the bottom of the screen, shifted down by a tenth
 * of the card's top margin.
 */
package com.selnolio.cardstack;

import android.animation.TypeEvaluator;

class CenterYEvaluator implements TypeEvaluator {

  final StackItem item;
  final BubbleOffsetController controller;
  final CardAnimation animation;

  CenterYEvaluator(CardAnimation animation, BubbleOffsetController controller, StackItem item) {
    this.animation = animation;
    this.controller = controller;
    this.item = item;
  }

  public Object evaluate(float fraction, Object startValue, Object endValue) {
    // The target lies min(175dp, 40% of height) above the bottom. For example, height 2000 at
    // density 3 gives min(525, 800) = 525, so 1475, and a top margin of 300 adds 30, for 1505.
    int target = BubbleOffsetController.screenHeight
        - (int) Math.min(BubbleOffsetController.dpToPx(175), BubbleOffsetController.screenHeight * 0.4f);
    target = target + item.layoutParams.topMargin / 10;
    return (int) (((Integer) startValue).intValue() + fraction * (target - ((Integer) startValue).intValue()));
  }
}
