/*
 * Ties a window container to its layout params and to the card that gets its touches; the
 * container's listener reads the card field at each touch, so setCard changes where later touches
 * go.
 */
package com.selnolio.cardstack;

import android.view.WindowManager;
import android.widget.RelativeLayout;

class CardHolder {
    final BubbleOffsetController host;

    RelativeLayout container;

    StackItem card;

    WindowManager.LayoutParams params;

    public CardHolder(
            BubbleOffsetController host,
            StackItem card, WindowManager.LayoutParams params, RelativeLayout container) {
        this.host = host;
        this.card = card;
        this.params = params;
        container.setOnTouchListener(new HolderTouchListener(this));
        this.container = container;
    }

    public void setCard(StackItem card) {
        this.card = card;
    }
}
