/*
 * Fixed-range card animation that finishes the host's collapse when it settles. Only the card at
 * position 0 does this, and only while the host is still collapsing, so the collapse is finished
 * once.
 */
package com.selnolio.cardstack;

class CardSettleAnimation extends CardAnimation {

  final CardTouchListener touchListener;
  final int position;

  CardSettleAnimation(CardTouchListener touchListener, int start, int end, int axis, StackItem item,
      int position) {
    super(touchListener.owner.host, start, end, axis, item);
    this.touchListener = touchListener;
    this.position = position;
  }

  @Override
  void onAnimationSettled() {
    if (position == 0 && touchListener.owner.host.collapsing) {
      touchListener.owner.host.finishCollapse(touchListener.owner);
    }
  }
}
