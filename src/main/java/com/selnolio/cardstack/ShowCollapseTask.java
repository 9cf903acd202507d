/*
 * Card animation that calls expandAll on the owner when it settles, but only if it was not
 * cancelled and the owner is still expanded.
 */
package com.selnolio.cardstack;

class ShowCollapseTask extends CardAnimation {

    final BubbleOffsetController owner;

    ShowCollapseTask(BubbleOffsetController owner, int total, int counter, int duration, StackItem chatItem) {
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
