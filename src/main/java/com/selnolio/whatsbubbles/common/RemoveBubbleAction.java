/*
 * Removes a bubble's chat head unless that bubble's window is the one open.
 */
package com.selnolio.whatsbubbles.common;

class RemoveBubbleAction extends DelayedAction{
    final BubbleManager controller;
    final Bubble bubble;

    RemoveBubbleAction(BubbleManager controller, Bubble bubble){
        this.controller = controller;
        this.bubble = bubble;
    }

    @Override
    public void execute(){
        // Bubble does not override equals, so this compares identity. A null currentConversation
        // never matches, so the chat head is removed.
        if(!bubble.equals(BubbleManager.currentConversation)){
            BubbleManager.bubbleHelper.remove(bubble.view);
        }
    }
}
