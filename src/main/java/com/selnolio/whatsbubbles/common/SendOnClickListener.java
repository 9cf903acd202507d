/*
 * Click counterpart to EnterKeyListener. It captures the same scroll view, message layout, reply
 * field, notification action and bubble and hands them to controller.sendReply, so the send button
 * and the Enter key take one path.
 */
package com.selnolio.whatsbubbles.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

class SendOnClickListener implements View.OnClickListener{
    final BubbleManager controller;
    final ScrollView scrollView;
    final LinearLayout layout;
    final CustomEditText editText;
    final android.support.v4.app.NotificationCompat.Action action;
    final Bubble bubble;

    SendOnClickListener(BubbleManager controller, ScrollView scrollView, LinearLayout layout, CustomEditText editText, android.support.v4.app.NotificationCompat.Action action, Bubble bubble){
        this.controller = controller;
        this.scrollView = scrollView;
        this.layout = layout;
        this.editText = editText;
        this.action = action;
        this.bubble = bubble;
    }

    @Override
    public void onClick(View v){
        controller.sendReply(scrollView, layout, editText, action, bubble);
    }
}
