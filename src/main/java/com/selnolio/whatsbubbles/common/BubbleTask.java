package com.selnolio.whatsbubbles.common;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import com.selnolio.cardstack.ChatHead;

/**
 * Builds a chat head for one conversation and adds it to the shared bubble helper at the given
 * index.
 */
class BubbleTask extends DelayedAction {
	final BubbleManager host;
	final Bitmap bitmap;
	final Bubble item;
	final int index;
    PendingIntent intent;
    android.support.v4.app.NotificationCompat.Action action;

	BubbleTask(BubbleManager bubbleManager,
               Bitmap bitmap,
               Bubble item,
               int index,
               PendingIntent intent,
               android.support.v4.app.NotificationCompat.Action action) {
		this.host = bubbleManager;
		this.bitmap = bitmap;
		this.item = item;
		this.index = index;
        this.intent = intent;
        this.action = action;
	}

	@Override
	public void execute() {
		ChatHead chatHead;
		// Uses the rounded bitmap when one exists, otherwise an avatar built from the conversation
		// text. The count holds every message that came before the head was made.
		if (bitmap != null) {
			chatHead = new ChatHead(BubbleManager.roundBitmap(bitmap), item.items.size());
		} else {
			chatHead = new ChatHead(host.createAvatar(item.text), item.items.size());
		}
		// Width and height both use bubbleSize, so every head is square.
		chatHead.setSize(BubbleManager.bubbleSize, BubbleManager.bubbleSize);
		chatHead.setListener(new BubbleListener(this, chatHead));
		// The Bubble keeps a reference to its chat head before the head is shown.
		item.setView(chatHead);
		BubbleManager.bubbleHelper.addChatHead(chatHead, index);
	}
}
