/*
 * Starts a posted chain: requests a root layout pass unconditionally, then queues
 * InvalidateRunnable, whose later steps act only while the owner is hidden.
 */
package com.selnolio.cardstack;

class LayoutRequestRunnable implements Runnable {

    final BubbleOffsetController owner;

    LayoutRequestRunnable(BubbleOffsetController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.rootView.requestLayout();
        owner.rootView.post(new InvalidateRunnable(this));
    }
}
