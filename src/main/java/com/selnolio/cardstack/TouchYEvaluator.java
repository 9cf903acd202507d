/*
 * Pulls a card's y toward the touch, linearly from the start value by the interpolated fraction.
 */
package com.selnolio.cardstack;

import android.animation.TypeEvaluator;
import android.view.MotionEvent;

class TouchYEvaluator implements TypeEvaluator {

  final float touchOffsetY;
  final MotionEvent event;
  final float startY;
  final BubbleOffsetController controller;
  final CardAnimation animation;

  TouchYEvaluator(CardAnimation animation, BubbleOffsetController controller, float startY, MotionEvent event, float touchOffsetY) {
    this.animation = animation;
    this.controller = controller;
    this.startY = startY;
    this.event = event;
    this.touchOffsetY = touchOffsetY;
  }

  public Object evaluate(float fraction, Object startValue, Object endValue) {
    int downTop = (int) (event.getRawY() - touchOffsetY);
    // The target is the event's raw y minus touchOffsetY, plus startY, read again on each frame.
    // For example, raw y 900, offset 60 and startY 20 give 860, and fraction 0.25 from 700 yields
    // 740.
    int offsetY = (int) (downTop + startY);
    return (int) (((Integer) startValue).intValue() + fraction * (offsetY - ((Integer) startValue).intValue()));
  }
}
