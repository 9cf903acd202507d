/*
 * Its fields are fixed at construction, so each click replies with the same scroll view, layout,
 * input field, reply action and conversation. EnterKeyListener2 and SubmitClickListener make the
 * identical sendReply call, so clicks and the Enter key share one send path.
 */
package com.selnolio.whatsbubbles.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Click handler for the send button; it passes the captured views, reply action and
 * conversation to BubbleManager.sendReply.
 */
class SendClickListener2 implements View.OnClickListener {
	final BubbleManager host;
	final ScrollView scrollView;
	final LinearLayout layout;
	final CustomEditText input;
	final android.support.v4.app.NotificationCompat.Action action;
	final Bubble data;

	SendClickListener2(BubbleManager bubbleManager,
                       ScrollView scrollView,
                       LinearLayout layout,
                       CustomEditText input,
                       android.support.v4.app.NotificationCompat.Action action,
                       Bubble data) {
		this.host = bubbleManager;
		this.scrollView = scrollView;
		this.layout = layout;
		this.input = input;
		this.action = action;
		this.data = data;
	}

	public void onClick(View view) {
		host.sendReply(scrollView, layout, input, action, data);
	}
}
