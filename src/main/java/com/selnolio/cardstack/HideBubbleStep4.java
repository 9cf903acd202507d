/*
 * Final step of the hide chain: if the owner is still not hidden, takes the root view out of
 * layout by setting it to GONE.
 */
package com.selnolio.cardstack;

import android.view.View;

class HideBubbleStep4 implements Runnable {

    final HideBubbleStep3 parent;

    HideBubbleStep4(HideBubbleStep3 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (!parent.parent.parent.owner.hidden){
            parent.parent.parent.owner.rootView.setVisibility(View.GONE);
        }
    }
}
