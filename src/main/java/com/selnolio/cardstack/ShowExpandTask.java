/*
 * Card animation that re-expands the whole stack once it settles, skipped when the task is
 * cancelled or the owner is no longer expanded.
 */
package com.selnolio.cardstack;

class ShowExpandTask extends CardAnimation {

    final BubbleOffsetController owner;

    ShowExpandTask(BubbleOffsetController owner, int total, int counter, int duration, StackItem chatItem) {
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
