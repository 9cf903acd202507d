/*
 * Reacts to taps, drags and removal of an info bubble by opening, switching or closing the info
 * window built from the ShowInfoBubbleTask's fields. currentConversation records whose window is
 * open.
 */
package com.selnolio.whatsbubbles.common;

import com.selnolio.cardstack.ChatHeadListener;
import com.selnolio.cardstack.Drop;

class InfoBubbleListener extends ChatHeadListener{
    final ShowInfoBubbleTask source;
    final Bubble bubble;

    InfoBubbleListener(ShowInfoBubbleTask source, Bubble bubble){
        this.source = source;
        this.bubble = bubble;
    }

    @Override
    public void onExpand(Drop event){
        // No window is open, so this shows one for this bubble at the tap position and animates it
        // to full size.
        if (BubbleManager.currentConversation == null) {
            source.controller.clearPreviews();
            BubbleManager.currentConversation = bubble;
            source.controller.showInfoWindow(source.title, source.message, source.confirmLabel, source.confirmCallback,
                    source.cancelLabel, source.cancelCallback, source.neutralLabel, source.neutralCallback,
                    bubble, event.xPos, event.yPos);
            source.controller.window.animate().alpha(1).scaleX(1).scaleY(1).setDuration(100).withLayer();
        }
        else if(BubbleManager.currentConversation.equals(bubble)){
            source.controller.hideWindow(null);
            source.controller.closeWindow();
        }
        else{
            // Another bubble's window is open. The old window is removed at once, with no fade,
            // before the new one is shown.
            BubbleManager.currentConversation = bubble;
            CustomWindow old = source.controller.window;
            BubbleManager.bubbleHelper.removeView(old);
            source.controller.showInfoWindow(source.title, source.message, source.confirmLabel, source.confirmCallback,
                    source.cancelLabel, source.cancelCallback, source.neutralLabel, source.neutralCallback,
                    bubble, event.xPos, event.yPos);
            source.controller.window.animate().alpha(1).scaleX(1).scaleY(1).setDuration(100).withLayer();
        }
    }

    @Override
    public void onDrag(Drop event){
        source.controller.clearPreviews();
        source.controller.hideWindow(null);
    }

    @Override
    public void onRemove(Drop event){
        // Dropping the bubble from the info list lets ShowInfoBubbleTask add the next one, since
        // it adds only while that list is empty.
        BubbleManager.conversationLists.get(-1).remove(bubble);
    }
}
