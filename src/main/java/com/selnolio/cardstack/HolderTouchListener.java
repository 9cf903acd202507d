/*
 * Passes every touch on a holder's container to whichever card the holder has at that moment, and
 * consumes the event.
 */
package com.selnolio.cardstack;

import android.view.MotionEvent;
import android.view.View;

class HolderTouchListener implements View.OnTouchListener {
    final CardHolder holder;

    HolderTouchListener(CardHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.holder.card.handleTouch(event);
        return true;
    }
}
