package com.selnolio.cardstack;

import android.animation.ObjectAnimator;

/**
 * Fades the dim backdrop of the active stack's container in (true) or out (false).
 */
class StackLayoutAnimation extends StackAnimation {

  StackLayoutAnimation(BubbleOffsetController controller, boolean show) {
    super(controller);
    CardHolder holder = BubbleOffsetController.holdersByStack.get(BubbleOffsetController.activeStack).get(0);
    // One value: animates from the drawable's current alpha, to 160 of 255 when shown.
    animator = ObjectAnimator.ofInt(holder.container.getBackground(), "alpha", show ? 160 : 0);
    animator.setDuration(200);
  }
}
