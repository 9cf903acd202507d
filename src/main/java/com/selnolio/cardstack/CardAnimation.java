/*
 * Builds a 750 ms bounce animator for one coordinate, in one of three forms: toward a touch
 * position, between two fixed integers, or toward a point derived from a card's position. Each
 * form pairs an evaluator or int range with an update listener, which writes every frame's value
 * into layout params and pushes them to a window manager. Only the fixed-range form attaches an
 * end listener, so onAnimationSettled is reached only through it.
 */
package com.selnolio.cardstack;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

/**
 * Animates one coordinate over 750 ms with a bounce. axis 0 means X and any other value
 * means Y.
 */
class CardAnimation extends StackAnimation {

  final BubbleOffsetController controller;

  /**
   * The evaluators compute the target themselves from the event's current raw coordinate, so the
   * event passed as ofObject's end value is never read as a number.
   */
  public CardAnimation(BubbleOffsetController controller, final int start, float touchOffsetXorY, float touchOffset, MotionEvent event,
      final int axis, final StackItem item) {
    super(controller);
    this.controller = controller;
    if (axis != 0) {
      animator = ValueAnimator
          .ofObject(new TouchYEvaluator(this, controller, touchOffsetXorY, event, touchOffset), start, event);
      animator.setDuration(750);
      animator.setInterpolator(new BounceInterpolator(controller));
      animator.addUpdateListener(new TopMarginUpdater2(this, controller, item));
    } else {
      animator = ValueAnimator
          .ofObject(new TouchXEvaluator(this, controller, touchOffsetXorY, event, touchOffset), start, event);
      animator.setDuration(750);
      animator.setInterpolator(new BounceInterpolator(controller));
      animator.addUpdateListener(new LeftMarginUpdaterAlt(this, controller, item));
    }
  }

  public CardAnimation(BubbleOffsetController controller, final int start, int end, final int axis, final StackItem item) {
    super(controller);
    this.controller = controller;
    animator = ValueAnimator.ofInt(start, end);
    animator.setDuration(750);
    animator.setInterpolator(new BounceInterpolator(controller));
    if (axis != 0) {
      animator.addUpdateListener(new TopMarginUpdaterAlt(this, controller, item));
    } else {
      animator.addUpdateListener(new LeftMarginUpdater2(this, controller, item));
    }
    // CardSettleAnimation depends on this listener being present to finish a collapse when the
    // animation ends.
    animator.addListener(new AnimationEndListener2(this, controller));
  }

  /**
   * Moves the target view rather than the card: it starts from the target's current x or y, and
   * the card's layoutParams serve only as an end value the evaluators ignore.
   */
  public CardAnimation(BubbleOffsetController controller, int axis, final StackItem item) {
    super(controller);
    this.controller = controller;
    if (axis == 0) {
      animator = ValueAnimator
          .ofObject(new CenterXEvaluator(this, controller, item), controller.targetParams.x, item.layoutParams);
      animator.setDuration(750);
      animator.setInterpolator(new BounceInterpolator(controller));
      animator.addUpdateListener(new CenterXUpdater(this, controller));
    } else {
      animator = ValueAnimator
          .ofObject(new CenterYEvaluator(this, controller, item), controller.targetParams.y, item.layoutParams);
      animator.setDuration(750);
      animator.setInterpolator(new BounceInterpolator(controller));
      animator.addUpdateListener(new CenterYUpdater(this, controller));
    }
  }
}
