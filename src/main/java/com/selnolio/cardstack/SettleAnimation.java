package com.selnolio.cardstack;

/**
 * After a vertical settle, only index 0 calls finishStack, and only while interacting is set.
 */
class SettleAnimation extends OffsetAnimation {
    final StackTouchHandler handler;

    final int index;

    SettleAnimation(StackTouchHandler handler, int start, int end, int axis, Card card, int index) {
        super(handler.holder.host, start, end, axis, card);
        this.handler = handler;
        this.index = index;
    }

    @Override
    void onEnd() {
        if ((index == 0) && this.handler.holder.host.interacting) {
            this.handler.holder.host.finishStack();
        }
    }
}
