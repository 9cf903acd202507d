/*
 * First of four runnables posted one after another on the owner's root view. Each step stops the
 * chain as soon as the owner is marked hidden. This step shows the item's layout with its card
 * fully transparent, then queues the second step.
 */
package com.selnolio.cardstack;

import android.view.View;

class HideBubbleStep1 implements Runnable {

    final BubbleOffsetController owner;
    final StackItem item;
    /**
     * Shared with other chains rather than copied; only index 0 is read, by the third step, and
     * nothing in this chain changes it.
     */
    final int[] counters;

    HideBubbleStep1(BubbleOffsetController owner, StackItem item,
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
            owner.rootView.post(new HideBubbleStep2(this));
        }
    }
}
