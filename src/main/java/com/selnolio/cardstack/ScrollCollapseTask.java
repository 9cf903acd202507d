/*
 * Card animation whose settle callback calls expandAll on the owner, skipped when the task was
 * cancelled or the owner is no longer expanded.
 */
package com.selnolio.cardstack;

class ScrollCollapseTask extends CardAnimation {

    final BubbleOffsetController owner;

    ScrollCollapseTask(BubbleOffsetController owner, int total, int counter, int duration, StackItem chatItem) {
        super(owner, total, counter, duration, chatItem);
        this.owner = owner;
    }

    @Override
    void onAnimationSettled() {
        if (!cancelled && owner.expanded){
            owner.expandAll();
        }
    }
}
