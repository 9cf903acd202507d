/*
 * Sends the typed reply when Enter is pressed in the reply field, passing the captured views,
 * notification action and bubble to controller.sendReply.
 */
package com.selnolio.whatsbubbles.common;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

class EnterKeyListener implements View.OnKeyListener{
    final BubbleManager controller;
    final ScrollView scrollView;
    final LinearLayout layout;
    final CustomEditText editText;
    final android.support.v4.app.NotificationCompat.Action action;
    final Bubble bubble;

    EnterKeyListener(BubbleManager controller, ScrollView scrollView, LinearLayout layout, CustomEditText editText, android.support.v4.app.NotificationCompat.Action action, Bubble bubble){
        this.controller = controller;
        this.scrollView = scrollView;
        this.layout = layout;
        this.editText = editText;
        this.action = action;
        this.bubble = bubble;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event){
        // Only key-down is acted on, so one press sends once. The matching key-up and all other
        // keys return false and reach the field as normal.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch(keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    controller.sendReply(scrollView, layout, editText, action, bubble);
                    // Returning true consumes Enter, so the field does not handle it as well.
                    return true;
            }
        }

        return false;
    }
}
