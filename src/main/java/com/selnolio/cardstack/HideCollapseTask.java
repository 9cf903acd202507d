/*
 * Card animation whose settle callback expands every item again, provided the task was not
 * cancelled and the owner is still in the expanded state.
 */
package com.selnolio.cardstack;

class HideCollapseTask extends CardAnimation {

    final BubbleOffsetController owner;

    HideCollapseTask(BubbleOffsetController owner, int total, int counter, int duration, StackItem chatItem) {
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
