/*
 * Shows a short-lived preview of a new message beside its bubble. It inflates and tints the
 * preview, fills in the sender and text and, if the bubble's drop is found, measures it and places
 * it on the side of the drop facing the screen centre. It then swaps it into previewsByKey under
 * the task's id, replacing earlier previews, adds it to the window manager and starts a 100 ms
 * fade-in. That fade-in chains the later fade-out and removal.
 */
package com.selnolio.whatsbubbles.common;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolio.cardstack.Drop;
import com.selnolio.whatsbubbles.R;

import java.util.Map;

class PreviewBubbleTask extends DelayedAction {

	final BubbleManager bubbleManager;
	
	final ChatMessage message;
	
	final Bubble bubble;
	
	final int id;
	
	PreviewBubbleTask(BubbleManager bubbleManager, ChatMessage message, Bubble bubble, int id) {
		this.bubbleManager = bubbleManager;
		this.message = message;
		this.bubble = bubble;
		this.id = id;
	}
	
	@Override
	public void execute() {
		LinearLayout preview = (LinearLayout) bubbleManager.inflater.inflate(R.layout.message_preview, null);
		// Starting fully transparent lets the fade-in below animate from 0 to 1.
		preview.setAlpha(0);
		// MULTIPLY tints the background with the chat background colour.
		preview.getBackground().setColorFilter(BubbleManager.chatBackgroundColor, PorterDuff.Mode.MULTIPLY);
		
		if (message.user == null) {
			preview.findViewById(R.id.messagePreviewUserTextView).setVisibility(View.GONE);
		} else {
			((TextView) preview.findViewById(R.id.messagePreviewUserTextView)).setText(message.user);
		}
		
		((TextView) preview.findViewById(R.id.messagePreviewMessageTextView)).setText(message.text);
		
		WindowManager.LayoutParams params = BubbleManager.createLayoutParams();
		
		Drop drop = BubbleManager.bubbleHelper.findDrop(bubble.view);
		
		// Without a drop for the bubble, nothing is measured, stored or shown.
		if (drop != null) {
			// Measuring first provides the width and height used to place the preview, each
			// bounded by the screen size.
			preview.measure(View.MeasureSpec.makeMeasureSpec(BubbleManager.screenWidth, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(BubbleManager.screenHeight, View.MeasureSpec.AT_MOST));
			
			// Example with a 1080 px screen, 150 px bubbles, 5 dp taken as 15 px and a 600 px
			// preview. A drop on the left gives x = 135, and a drop on the right gives 1080 - 600
			// - 150 + 15 = 345.
			if (drop.xPos < BubbleManager.screenWidth / 2)
				params.x =  BubbleManager.bubbleSize - BubbleManager.dpToPx(5);
			else
				params.x =  BubbleManager.screenWidth - preview.getMeasuredWidth() - BubbleManager.bubbleSize + BubbleManager.dpToPx(5);
			// Centred on the drop: a drop at y 900 with a 200 px preview gives y 800.
			params.y = drop.yPos - preview.getMeasuredHeight() / 2;
			
			// Remove an eventual previous preview
			if (BubbleManager.groupBubbles) {
				for (Map.Entry<Bubble, View> entry : bubbleManager.previewsByKey.get(id).entrySet()) {
					BubbleManager.bubbleHelper.removeView(entry.getValue());
				}
				bubbleManager.previewsByKey.get(id).clear();
			} else {
				BubbleManager.bubbleHelper.removeView(bubbleManager.previewsByKey.get(id).get(bubble));
				bubbleManager.previewsByKey.get(id).remove(bubble);
			}
			
			// Add the message preview to the views list
			bubbleManager.previewsByKey.get(id).put(bubble, preview);
			
			// Add the message preview
			BubbleManager.bubbleHelper.addView(preview, params);
			
			preview.animate().alpha(1).setDuration(100).setListener(new PreviewFadeInListener(this, preview)).withLayer();
		}
	}
	
	
}
