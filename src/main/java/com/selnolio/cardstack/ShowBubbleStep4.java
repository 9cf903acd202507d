/*
 * Final step of the show chain: if the owner is still not hidden, sets the root view to GONE so it
 * leaves layout.
 */
package com.selnolio.cardstack;

import android.view.View;

class ShowBubbleStep4 implements Runnable {

    final ShowBubbleStep3 parent;

    ShowBubbleStep4(ShowBubbleStep3 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!parent.parent.parent.owner.hidden){
            parent.parent.parent.owner.rootView.setVisibility(View.GONE);
        }
    }
}
