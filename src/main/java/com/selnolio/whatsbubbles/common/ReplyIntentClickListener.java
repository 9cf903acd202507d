/*
 * Click handler that passes its stored PendingIntent to BubbleManager.onBubbleTapped, the same
 * call PendingIntentClickListener2 makes.
 */
package com.selnolio.whatsbubbles.common;

import android.app.PendingIntent;
import android.view.View;

class ReplyIntentClickListener implements View.OnClickListener {
	final BubbleManager host;
	final PendingIntent intent;

	ReplyIntentClickListener(BubbleManager bubbleManager, PendingIntent p) {
		this.host = bubbleManager;
		this.intent = p;
	}

	public void onClick(View view) {
		host.onBubbleTapped(intent);
	}
}
