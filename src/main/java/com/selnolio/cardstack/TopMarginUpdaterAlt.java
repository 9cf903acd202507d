/*
 * On every frame, sets the card's top margin to the animated integer and re-lays out the card's
 * layout through the card window manager.
 */
package com.selnolio.cardstack;

import android.animation.ValueAnimator;

class TopMarginUpdaterAlt implements ValueAnimator.AnimatorUpdateListener {

  final CardAnimation animation;
  final BubbleOffsetController controller;
  final StackItem item;

  TopMarginUpdaterAlt(CardAnimation animation, BubbleOffsetController controller, StackItem item) {
    this.animation = animation;
    this.controller = controller;
    this.item = item;
  }

  public void onAnimationUpdate(ValueAnimator animation) {
    item.layoutParams.topMargin =
        ((Integer) animation.getAnimatedValue()).intValue();
    // This update is needed for the new margin to reach the window; otherwise the card would stay
    // put.
    controller.cardWindowManager.updateViewLayout(
        item.content.getLayout(), item.layoutParams);
  }
}
