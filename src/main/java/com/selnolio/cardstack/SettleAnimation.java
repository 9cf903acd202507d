package com.selnolio.cardstack;

/**
 * After a vertical settle, only index 0 calls finishCollapse, and only while collapsing is set.
 */
class SettleAnimation extends CardAnimation {
    final StackTouchHandler handler;

    final int index;

    SettleAnimation(StackTouchHandler handler, int start, int end, int axis, StackItem card, int index) {
        super(handler.holder.host, start, end, axis, card);
        this.handler = handler;
        this.index = index;
    }

    @Override
    void onAnimationSettled() {
        if ((index == 0) && this.handler.holder.host.collapsing) {
            this.handler.holder.host.finishCollapse(this.handler.holder);
        }
    }
}
