/*
 * Handles chat-head events for one bubble, and on expand uses the shared static
 * BubbleManager.currentConversation to open, close or switch the chat window. A non-negative task
 * index gets the full-screen window, and a negative one gets a lateral window placed at the drop
 * point. Dragging and collapsing hide the window, and removing moves the conversation to the
 * pending collection.
 */
package com.selnolio.whatsbubbles.common;

import com.selnolio.cardstack.ChatHead;
import com.selnolio.cardstack.ChatHeadListener;
import com.selnolio.cardstack.Drop;

class BubbleListener extends ChatHeadListener {
	final BubbleTask task;
	final ChatHead chatHead;

	BubbleListener(BubbleTask task, ChatHead chatHead) {
		this.task = task;
		this.chatHead = chatHead;
	}

	@Override
	public void onExpand(Drop drop) {
		if (BubbleManager.currentConversation == null) {
			task.host.clearPreviews();
			BubbleManager.currentConversation = task.item;
			BubbleManager.bubbleHelper.moveChatHead(0, chatHead);
			if (task.index >= 0) {
				task.host.showFullscreenChat(task.item, task.intent, task.action);
				// Any running window animation is cancelled first; the window then fades and
				// scales to full size over 200, and the listener asks for an ad when it ends.
				task.host.window.animate().cancel();
				task.host.window.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200)
						.setListener(new LongDelayAnimationListener(this)).withLayer();
			} else {
				task.host.showLateralChat(task.item, task.intent, task.action, drop.xPos, drop.yPos);
				task.host.window.animate().cancel();
				task.host.window.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(100)
						.setListener(new ShortDelayAnimationListener(this)).withLayer();
			}
		} else if (BubbleManager.currentConversation.equals(task.item)) {
			// Expanding the conversation that is already shown closes the window instead of
			// reopening it.
			task.host.hideWindow(null);
		} else {
			BubbleManager.currentConversation = task.item;
			BubbleManager.bubbleHelper.moveChatHead(0, chatHead);
			if (task.index >= 0) {
				task.host.refreshChatWindow(task.item, task.intent, task.action);
			} else {
				// The old lateral window is removed before it is shown again at the new drop
				// point, and this path animates without an ad listener.
				BubbleManager.bubbleHelper.removeView(task.host.window);
				task.host.showLateralChat(task.item, task.intent, task.action, drop.xPos, drop.yPos);
				task.host.window.animate().cancel();
				task.host.window.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(100).withLayer();
			}
		}
	}

	@Override
	public void onDrag(Drop drop) {
		task.host.clearPreviews();
		task.host.hideWindow(null);
	}

	@Override
	public void onRemove(Drop drop) {
		// Moves the item from its active list to the pending list with the same key.
		BubbleManager.conversationLists.get(task.index).remove(task.item);
		BubbleManager.pendingConversations.get(task.index).add(task.item);
	}

	@Override
	public void onCollapse(Drop drop) {
		task.host.hideWindow(drop);
	}
}
