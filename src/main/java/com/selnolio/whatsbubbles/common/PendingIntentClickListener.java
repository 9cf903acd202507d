/*
 * Passes the PendingIntent fixed at construction to controller.onBubbleTapped on each click. This
 * listener does not send the intent itself.
 */
package com.selnolio.whatsbubbles.common;

import android.app.PendingIntent;
import android.view.View;

class PendingIntentClickListener implements View.OnClickListener{
    final BubbleManager controller;
    final PendingIntent intent;

    PendingIntentClickListener(BubbleManager controller, PendingIntent intent){
        this.controller = controller;
        this.intent = intent;
    }

    @Override
    public void onClick(View v){
        controller.onBubbleTapped(intent);
    }
}
