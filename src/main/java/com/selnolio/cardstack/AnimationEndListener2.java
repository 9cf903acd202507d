/*
 * Forwards the end of an animator run to its CardAnimation, so subclasses such as
 * CardSettleAnimation can react once the card stops moving.
 */
package com.selnolio.cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener2 extends AnimatorListenerAdapter {

  final CardAnimation animation;
  final BubbleOffsetController controller;

  AnimationEndListener2(CardAnimation animation, BubbleOffsetController controller) {
    this.animation = animation;
    this.controller = controller;
  }

  /**
   * Android also calls this after a cancel.
   */
  public void onAnimationEnd(Animator animation) {
    this.animation.onAnimationSettled();
  }
}
