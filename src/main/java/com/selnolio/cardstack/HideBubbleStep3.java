/*
 * Third step of the hide chain: redraws the item's layout, and posts the final step only when the
 * shared counter equals the number of stacks.
 */
package com.selnolio.cardstack;

class HideBubbleStep3 implements Runnable {

    final HideBubbleStep2 parent;

    HideBubbleStep3(HideBubbleStep2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!parent.parent.owner.hidden){
            parent.parent.item.content.getLayout().invalidate();

            // With three stacks, the final step is posted once counters[0] is 3; at 2 the chain
            // ends here.
            if (parent.parent.counters[0] == BubbleOffsetController.itemsByStack.size()){
                parent.parent.owner.rootView.post(new HideBubbleStep4(this));
            }
        }
    }
}
