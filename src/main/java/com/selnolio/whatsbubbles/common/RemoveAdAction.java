/*
 * Removes the controller's ad view from the overlay. It is built without a delay.
 */
package com.selnolio.whatsbubbles.common;

class RemoveAdAction extends DelayedAction{
    final BubbleManager controller;

    RemoveAdAction(BubbleManager controller){
        this.controller = controller;
    }

    @Override
    public void execute(){
        BubbleManager.bubbleHelper.removeView(controller.adView);
    }
}
