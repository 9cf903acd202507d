package com.selnolio.cardstack;

import android.animation.TimeInterpolator;

class BounceInterpolator implements TimeInterpolator {

  final BubbleOffsetController controller;

  BounceInterpolator(BubbleOffsetController controller) {
    this.controller = controller;
  }

  /**
   * Damped cosine on 7.85 × input. Input 0 maps to 1 - 1/1 = 0, and input 1 maps to exactly 1.
   */
  public float getInterpolation(float input) {
    input = 7.85F * input;
    return input == 7.85F ?
        1.0F
        :
        (float) (1.0D - Math.cos(input)
            / ((1.0F + input) * (input + 1.0F)));
  }
}
