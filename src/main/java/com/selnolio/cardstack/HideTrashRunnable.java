/*
 * Sets the owner's root view to GONE when run, unless the owner has been marked hidden before the
 * runnable executes.
 */
package com.selnolio.cardstack;

import android.view.View;

class HideTrashRunnable implements Runnable {

    final BubbleOffsetController owner;

    HideTrashRunnable(BubbleOffsetController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.hidden) {
            owner.rootView.setVisibility(View.GONE);
        }
    }
}
