/*
 * When this card animation settles, the whole stack is expanded again, unless the task was
 * cancelled or the owner has left the expanded state.
 */
package com.selnolio.cardstack;

class ScrollExpandTask extends CardAnimation {

    final BubbleOffsetController owner;

    ScrollExpandTask(BubbleOffsetController owner, int total, int counter, int duration, StackItem chatItem) {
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
