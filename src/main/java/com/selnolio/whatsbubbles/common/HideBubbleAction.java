/*
 * Hides a bubble's chat head through bubbleHelper. It is built without a delay, so it runs right
 * after its AsyncTask round trip.
 */
package com.selnolio.whatsbubbles.common;

class HideBubbleAction extends DelayedAction{
    final BubbleManager controller;
    final Bubble bubble;

    HideBubbleAction(BubbleManager controller, Bubble bubble){
        this.controller = controller;
        this.bubble = bubble;
    }

    @Override
    public void execute(){
        BubbleManager.bubbleHelper.hide(bubble.view);
    }
}
