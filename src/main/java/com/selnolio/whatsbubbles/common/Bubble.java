/*
 * Holds one chat bubble: its label text, the ChatHead that shows it, and its messages.
 */
package com.selnolio.whatsbubbles.common;

import com.selnolio.cardstack.ChatHead;

import java.util.ArrayList;

public class Bubble {

    public String text;
    public ChatHead view;
    public ArrayList<ChatMessage> items;
    
    /**
     * The list starts with the given message even when it is null, which is what
     * ShowInfoBubbleTask passes.
     */
    public Bubble(String text, ChatMessage message) {
        this.text = text;
        items = new ArrayList();
        items.add(message);
    }
    
    public void setView(ChatHead view) {
        this.view = view;
    }
}
