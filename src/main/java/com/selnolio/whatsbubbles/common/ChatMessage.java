package com.selnolio.whatsbubbles.common;

/**
 * One message of a conversation: its sender in a group (null otherwise or when outgoing), its
 * text, and whether this user sent it.
 */
public class ChatMessage {
    public final String user;
    public final String text;
    public final boolean outgoing;

    /**
     * Fields are final and set only here, so a message never changes after it is built.
     */
    public ChatMessage(String user, String text, boolean outgoing) {
        this.user = user;
        this.text = text;
        this.outgoing = outgoing;
    }
}
