/*
 * Click handler that hands its stored PendingIntent to BubbleManager.onBubbleTapped each time the
 * view is clicked.
 */
package com.selnolio.whatsbubbles.common;

import android.app.PendingIntent;
import android.view.View;

class PendingIntentClickListener2 implements View.OnClickListener {
	final BubbleManager host;
	final PendingIntent intent;

	PendingIntentClickListener2(BubbleManager bubbleManager, PendingIntent p) {
		this.host = bubbleManager;
		this.intent = p;
	}

	public void onClick(View view) {
		host.onBubbleTapped(intent);
	}
}
