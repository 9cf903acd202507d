/*
 * Card animation that, on settling, expands every item once more, but only when it has not been
 * cancelled and the owner is still expanded.
 */
package com.selnolio.cardstack;

class RestoreExpandTask extends CardAnimation {

    final BubbleOffsetController owner;

    RestoreExpandTask(BubbleOffsetController owner, int total, int counter, int duration, StackItem chatItem) {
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
