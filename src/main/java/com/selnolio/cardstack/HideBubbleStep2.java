/*
 * Second step of the hide chain: asks the item's layout for a new layout pass, then posts the
 * third step on the root view.
 */
package com.selnolio.cardstack;

class HideBubbleStep2 implements Runnable {

    final HideBubbleStep1 parent;

    HideBubbleStep2(HideBubbleStep1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!parent.owner.hidden){
            parent.item.content.getLayout().requestLayout();
            parent.owner.rootView.post(new HideBubbleStep3(this));
        }
    }
}
