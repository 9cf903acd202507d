/*
 * Pulls a card's x toward the touch, linearly from the start value by the interpolated fraction.
 */
package com.selnolio.cardstack;

import android.animation.TypeEvaluator;
import android.view.MotionEvent;

class TouchXEvaluator implements TypeEvaluator {

  final CardAnimation animation;
  final BubbleOffsetController controller;
  final MotionEvent event;
  final float touchOffsetX;
  final float startX;

  TouchXEvaluator(CardAnimation animation, BubbleOffsetController controller, float startX, MotionEvent event, float touchOffsetX) {
    this.animation = animation;
    this.controller = controller;
    this.startX = startX;
    this.event = event;
    this.touchOffsetX = touchOffsetX;
  }

  public Object evaluate(float fraction, Object startValue, Object endValue) {
    int downLeft = (int) (event.getRawX() - touchOffsetX);
    // The target is the event's raw x minus touchOffsetX, plus startX, read again on each frame.
    // For example, raw x 600, offset 40 and startX 10 give 570, and fraction 0.5 from 500 yields
    // 535.
    int slop = (int) (downLeft + startX);
    return (int) (((Integer) startValue).intValue() + fraction * (slop - ((Integer) startValue).intValue()));
  }
}
