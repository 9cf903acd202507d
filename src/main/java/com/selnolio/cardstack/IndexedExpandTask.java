package com.selnolio.cardstack;

class IndexedExpandTask extends CardAnimation {

    final BubbleOffsetController owner;
    final int index;

    IndexedExpandTask(BubbleOffsetController owner, int total, int counter, int duration, StackItem chatItem, int index) {
        super(owner, total, counter, duration, chatItem);
        this.owner = owner;
        this.index = index;
    }

    @Override
    void onAnimationSettled() {
        // Only the task built with index 0 calls expandAll. The cancelled flag is not consulted
        // here.
        if (index == 0 && owner.expanded){
            owner.expandAll();
        }
    }

}
