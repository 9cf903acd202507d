/*
 * Click handler that sends a reply through BubbleManager.sendReply, using the scroll view, layout,
 * input field, reply action and conversation fixed at construction.
 */
package com.selnolio.whatsbubbles.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

class SubmitClickListener implements View.OnClickListener {
	final BubbleManager host;
	final ScrollView scrollView;
	final LinearLayout layout;
	final CustomEditText input;
	final android.support.v4.app.NotificationCompat.Action action;
	final Bubble data;

    SubmitClickListener(BubbleManager bubbleManager,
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

	/**
	 * The arguments match those of SendClickListener2 and EnterKeyListener2, so a click here
	 * behaves the same as pressing send or Enter.
	 */
	public void onClick(View view) {
		host.sendReply(this.scrollView, this.layout, this.input, this.action, this.data);
	}

}
