/*
 * Copies each animated integer into the target view's y and lays out the target holder again
 * through the controller's window manager.
 */
package com.selnolio.cardstack;

import android.animation.ValueAnimator;

class CenterYUpdater implements ValueAnimator.AnimatorUpdateListener {

  final CardAnimation animation;
  final BubbleOffsetController controller;

  CenterYUpdater(CardAnimation animation, BubbleOffsetController controller) {
    this.animation = animation;
    this.controller = controller;
  }

  public void onAnimationUpdate(ValueAnimator animator) {
    controller.targetParams.y = ((Integer) animator.getAnimatedValue()).intValue();
    // Without this call the new y would be stored in the params but would not appear on screen.
    controller.windowManager.updateViewLayout(controller.targetHolder.getLayout(), controller.targetParams);
  }
}
