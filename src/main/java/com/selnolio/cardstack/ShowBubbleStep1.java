/*
 * First of four runnables posted one after another on the owner's root view. Each step stops the
 * chain as soon as the owner is marked hidden. This step makes the item's layout visible with its
 * card at zero alpha, then queues the second step.
 */
package com.selnolio.cardstack;

import android.view.View;

class ShowBubbleStep1 implements Runnable {

    final BubbleOffsetController owner;
    final StackItem item;
    /**
     * Shared across chains rather than copied; only index 0 is read, by the third step, and this
     * chain never changes it.
     */
    final int[] counters;

    ShowBubbleStep1(BubbleOffsetController owner, StackItem item,
                    int[] counters) {
        this.owner = owner;
        this.item = item;
        this.counters = counters;
    }

    @Override
    public void run() {
        if (!owner.hidden){
            item.content.getLayout().setVisibility(View.VISIBLE);
            item.content.getCardView().setAlpha(0F);
            owner.rootView.post(new ShowBubbleStep2(this));
        }
    }
}
