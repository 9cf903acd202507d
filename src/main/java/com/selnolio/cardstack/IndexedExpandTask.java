/*
 * Card animation tagged with an index; when it settles, only the task with index 0 expands the
 * stack again, and only while the owner stays expanded.
 */
package com.selnolio.cardstack;

class IndexedExpandTask extends CardAnimation {

    final BubbleOffsetController owner;
    final int index;

    IndexedExpandTask(BubbleOffsetController owner, int start, int end, int axis, StackItem item, int index) {
        super(owner, start, end, axis, item);
        this.owner = owner;
        this.index = index;
    }

    @Override
    void onAnimationSettled() {
        // If tasks exist for items 0, 1 and 2, only the one with index 0 calls expandAll, so
        // expansion runs once rather than three times.
        if (index == 0 && owner.expanded){
            owner.expandAll();
        }
    }

}
