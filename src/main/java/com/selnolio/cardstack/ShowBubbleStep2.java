/*
 * Second step of the show chain: requests a new layout pass for the item's layout, then posts the
 * third step on the root view.
 */
package com.selnolio.cardstack;

class ShowBubbleStep2 implements Runnable {

    final ShowBubbleStep1 parent;

    ShowBubbleStep2(ShowBubbleStep1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!parent.owner.hidden){
            parent.item.content.getLayout().requestLayout();
            parent.owner.rootView.post(new ShowBubbleStep3(this));
        }
    }
}
