package com.selnolio.whatsbubbles.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Send button handler that posts the reply of one bubble.
 */
class SendOnClickListener implements View.OnClickListener{
    final BubbleManager controller;
    final ScrollView scrollView;
    final LinearLayout layout;
    final CustomEditText editText;
    final android.support.v4.app.NotificationCompat.Action manager;
    final Bubble bubble;

    SendOnClickListener(BubbleManager controller, ScrollView scrollView, LinearLayout layout, CustomEditText editText, android.support.v4.app.NotificationCompat.Action manager, Bubble bubble){
        this.controller = controller;
        this.scrollView = scrollView;
        this.layout = layout;
        this.editText = editText;
        this.manager = manager;
        this.bubble = bubble;
    }

    @Override
    public void onClick(View v){
        // Same send path as Enter in EnterKeyListener, so both behave the same.
        controller.sendReply(scrollView, layout, editText, manager, bubble);
    }
}
