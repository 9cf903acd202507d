/*
 * Card animation that, once it settles, expands the whole stack again, but only if it was not
 * cancelled and the owner is still expanded.
 */
package com.selnolio.cardstack;

class DelayedExpandTask extends CardAnimation {

    final BubbleOffsetController owner;

    /**
     * All four values and the item go unchanged to the parent constructor; the owner is also kept
     * here so it can read expanded and call expandAll.
     */
    DelayedExpandTask(BubbleOffsetController owner, int total, int counter, int duration, StackItem chatItem) {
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
