/*
 * Key handler for the reply field that sends on Enter, handing the captured scroll view, layout,
 * input, reply action and conversation to BubbleManager.sendReply.
 */
package com.selnolio.whatsbubbles.common;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

class EnterKeyListener2 implements View.OnKeyListener {
	final BubbleManager host;
	final ScrollView scrollView;
	final LinearLayout layout;
	final CustomEditText input;
	final android.support.v4.app.NotificationCompat.Action action;
	final Bubble data;

	EnterKeyListener2(BubbleManager bubbleManager,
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
	 * Only ACTION_DOWN of KEYCODE_ENTER sends, so a reply is sent once per Enter press, not again
	 * on key up.
	 */
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			host.sendReply(scrollView, layout, input, action, data);
			// Returning true marks the Enter key-down as consumed, so the view does not also
			// process it.
			return true;
		}
		// Every other key and action, including Enter key-up, is left for the view's normal
		// handling.
		return false;
	}
}
