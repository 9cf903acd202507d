/*
 * Shows an info bubble whose window, when opened, offers a title, a message and three labelled
 * callbacks. It runs as a DelayedAction, registers the bubble in the info list under -1, builds
 * its chat head and hands its stored fields to InfoBubbleListener.
 */
package com.selnolio.whatsbubbles.common;

import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.selnolio.cardstack.ChatHead;
import com.selnolio.whatsbubbles.R;

class ShowInfoBubbleTask extends DelayedAction{
    final BubbleManager controller;
    final String title;
    final String message;
    final String confirmLabel;
    final DismissListener confirmCallback;
    final String cancelLabel;
    final DismissListener cancelCallback;
    final String neutralLabel;
    final DismissListener neutralCallback;

    ShowInfoBubbleTask(BubbleManager controller, String title, String message, String confirmLabel, DismissListener confirmCallback, String cancelLabel,
                              DismissListener cancelCallback, String neutralLabel, DismissListener neutralCallback){
        this.controller = controller;
        this.title = title;
        this.message = message;
        this.confirmLabel = confirmLabel;
        this.confirmCallback = confirmCallback;
        this.cancelLabel = cancelLabel;
        this.cancelCallback = cancelCallback;
        this.neutralLabel = neutralLabel;
        this.neutralCallback = neutralCallback;
    }

    @Override
    public void execute(){
        // The bubble carries the title and a null first message, so its items list holds one null.
        final Bubble bubble = new Bubble(title, null);

        // Only one info bubble is shown at a time
        if (BubbleManager.conversationLists.get(-1).isEmpty()) {
            BubbleManager.conversationLists.get(-1).add(bubble);
        }
        else{
            // Returning here, before any view is built, drops this request rather than queueing
            // it.
            return;
        }

        ImageView imageView = new ImageView(controller.context);

        imageView.setImageResource(R.drawable.ic_info);
        imageView.setBackgroundResource(R.drawable.placeholder_bubble_background);

        // MULTIPLY tints the background drawable with chatBackgroundColor.
        imageView.getBackground().setColorFilter(BubbleManager.chatBackgroundColor, PorterDuff.Mode.MULTIPLY);
        ChatHead chatHead = new ChatHead(imageView, 0);
        chatHead.setSize(BubbleManager.bubbleSize, BubbleManager.bubbleSize);

        chatHead.setListener(new InfoBubbleListener(this, bubble));

        bubble.setView(chatHead);

        // The chat head is added under -1, the same number as the info list key used above.
        BubbleManager.bubbleHelper.addChatHead(chatHead, -1);
    }
}
