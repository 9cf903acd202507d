/*
 * Writes each animated integer into the card's left margin and applies it through the controller's
 * card window manager, so the card slides horizontally frame by frame.
 */
package com.selnolio.cardstack;

import android.animation.ValueAnimator;

class LeftMarginUpdater2 implements ValueAnimator.AnimatorUpdateListener {

  final CardAnimation animation;
  final BubbleOffsetController controller;
  final StackItem item;

  LeftMarginUpdater2(CardAnimation animation, BubbleOffsetController controller, StackItem item) {
    this.animation = animation;
    this.controller = controller;
    this.item = item;
  }

  public void onAnimationUpdate(ValueAnimator animation) {
    item.layoutParams.leftMargin =
        ((Integer) animation.getAnimatedValue()).intValue();
    // Applying the params is what moves the card window; the margin alone changes nothing.
    controller.cardWindowManager.updateViewLayout(
        item.content.getLayout(), item.layoutParams);
  }
}
