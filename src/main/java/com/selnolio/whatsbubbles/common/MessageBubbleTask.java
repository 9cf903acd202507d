/*
 * Adds one incoming message row to the expanded bubble's message list when run as a delayed
 * action. It inflates the row and picks its header or continuation style, its top margin and its
 * start or end alignment by looking at the item just before the new one. It then appends the row
 * and scrolls the list down. When the right-side setting is non-null, it also resets the window to
 * wrap its content and re-centres it on the bubble's drop before scrolling.
 */
package com.selnolio.whatsbubbles.common;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnolio.whatsbubbles.R;

class MessageBubbleTask extends DelayedAction {

	final BubbleManager bubbleManager;
	
	final ChatMessage message;
	
	final Bubble bubble;
	
	MessageBubbleTask(BubbleManager bubbleManager, ChatMessage message, Bubble bubble) {
		this.bubbleManager = bubbleManager;
		this.message = message;
		this.bubble = bubble;
	}
	
	@SuppressWarnings("ConstantConditions")
    @Override
	public void execute() {
		// Inflating without a parent leaves the root's layout attributes unapplied, so the
		// wrap-content params built below decide the row's size.
		LinearLayout messageLayout = (LinearLayout) bubbleManager.inflater.inflate(R.layout.whatsapp_message, null);

        ((TextView) messageLayout.findViewById(R.id.messageMessageTextView)).setText(message.text);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // A message without a user never shows a name row. Only the previous item's direction
        // decides the style: after an outgoing item it starts a new run, and after an incoming one
        // it continues the run.
        if (message.user == null) {
            messageLayout.findViewById(R.id.messageUserTextView).setVisibility(View.GONE);
            // The item at size - 2 is the one before the new message, so this expects the message
            // to be already stored last with at least one item ahead of it.
            if (bubble.items.get(bubble.items.size() - 2).outgoing) {
                // A 4 dp gap and the first-message background mark the start of a new run, for
                // example the first reply after an outgoing message.
                layoutParams.setMargins(0, BubbleManager.dpToPx(4), 0, 0);
                // Both null and false mean the left layout. Only true switches to end gravity,
                // view-end text alignment and the inverted backgrounds.
                if (BubbleManager.rightSide == null || !BubbleManager.rightSide) {
                    messageLayout.setBackgroundResource(R.drawable.whatsapp_first_message_background);
                } else {
                    ((LinearLayout.LayoutParams)messageLayout.findViewById(R.id.messageMessageTextView).
                            getLayoutParams()).gravity = Gravity.END;

                    // View-end text alignment is used together with END gravity whenever the
                    // right-side layout is active.
                    messageLayout.findViewById(R.id.messageMessageTextView).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

                    layoutParams.gravity = Gravity.END;

                    messageLayout.setBackgroundResource(R.drawable.whatsapp_first_message_inverted_background);

                }
            } else {
                // The negative 2 dp margin pulls the row up against the previous one, so
                // consecutive incoming messages read as one block.
                layoutParams.setMargins(0, BubbleManager.dpToPx(-2), 0, 0);
                if (BubbleManager.rightSide == null || !BubbleManager.rightSide) {
                    messageLayout.setBackgroundResource(R.drawable.whatsapp_message_background);
                } else {
                    ((LinearLayout.LayoutParams)messageLayout.findViewById(R.id.messageMessageTextView).
                            getLayoutParams()).gravity = Gravity.END;

                    messageLayout.findViewById(R.id.messageMessageTextView).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

                    layoutParams.gravity = Gravity.END;

                    messageLayout.setBackgroundResource(R.drawable.whatsapp_message_inverted_background);
                }
            }
		} else {
            // With a user, the row continues the run when the previous item is incoming and has
            // either no user or the same user. For example, two messages in a row from the same
            // sender hide the second name, while a different sender gets a header.
            if(!bubble.items.get(bubble.items.size() - 2).outgoing && (bubble.items.get(bubble.items.size() - 2).user == null || bubble.items.get(bubble.items.size() - 2).user.equals(message.user))) {
                messageLayout.findViewById(R.id.messageUserTextView).setVisibility(View.GONE);
                layoutParams.setMargins(0, BubbleManager.dpToPx(-2), 0, 0);
                if (BubbleManager.rightSide == null || !BubbleManager.rightSide) {
                    messageLayout.setBackgroundResource(R.drawable.whatsapp_message_background);
                } else {
                    ((LinearLayout.LayoutParams)messageLayout.findViewById(R.id.messageMessageTextView).
                            getLayoutParams()).gravity = Gravity.END;

                    messageLayout.findViewById(R.id.messageMessageTextView).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

                    layoutParams.gravity = Gravity.END;

                    messageLayout.setBackgroundResource(R.drawable.whatsapp_message_inverted_background);

                }
            } else {
                ((TextView) messageLayout.findViewById(R.id.messageUserTextView)).setText(message.user);
                ((TextView) messageLayout.findViewById(R.id.messageUserTextView)).setTextColor(
                        bubbleManager.userColor(bubble.text, message.user));

                layoutParams.setMargins(0, BubbleManager.dpToPx(4), 0, 0);
                if (BubbleManager.rightSide == null || !BubbleManager.rightSide) {
                    messageLayout.setBackgroundResource(R.drawable.whatsapp_first_message_background);
                } else {
                    ((LinearLayout.LayoutParams) messageLayout.findViewById(R.id.messageMessageTextView).
                            getLayoutParams()).gravity = Gravity.END;

                    messageLayout.findViewById(R.id.messageMessageTextView).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

                    layoutParams.gravity = Gravity.END;

                    messageLayout.setBackgroundResource(R.drawable.whatsapp_first_message_inverted_background);
                }
            }
		}
		
		((LinearLayout)bubbleManager.window.findViewById(R.id.messagesLinearLayout)).addView(messageLayout, layoutParams);

        ScrollView scrollView = (ScrollView) bubbleManager.window.findViewById(R.id.messagesScrollView);
        // Null right side only scrolls after the next layout pass. Otherwise the window is first
        // resized and repositioned, and the scroll is posted 100 ms later.
        if (BubbleManager.rightSide == null)
            bubbleManager.window.post(new ScrollDownTask(bubbleManager, scrollView));
        else {
            WindowManager.LayoutParams params = BubbleManager.bubbleHelper.getLayoutParams(bubbleManager.window);
            // Wrap content lets the window grow to fit the new row before postWindowUpdate places
            // it at the drop's vertical position.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            BubbleManager.bubbleHelper.updateViewLayout(bubbleManager.window, params);
            bubbleManager.postWindowUpdate(params, BubbleManager.bubbleHelper.findDrop(bubble.view).yPos, false);
            bubbleManager.window.postDelayed(new ScrollDownTask(bubbleManager, scrollView), 100);
        }
	}
	
	
}
