/*
 * Third step of the show chain: redraws the item's layout, and posts the final step only when the
 * shared counter matches the number of stacks.
 */
package com.selnolio.cardstack;

class ShowBubbleStep3 implements Runnable {

    final ShowBubbleStep2 parent;

    ShowBubbleStep3(ShowBubbleStep2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!parent.parent.owner.hidden){
            parent.parent.item.content.getLayout().invalidate();

            // With four stacks, counters[0] must be 4 for the final step to be queued; any other
            // value ends the chain here.
            if (parent.parent.counters[0] == BubbleOffsetController.itemsByStack.size()){
                parent.parent.owner.rootView.post(new ShowBubbleStep4(this));
            }
        }
    }
}
