package com.selnolio.whatsbubbles.common;

/**
 * Takes the ad view out of the overlay.
 */
class ShowLayoutAction extends DelayedAction{
    final BubbleManager controller;

    ShowLayoutAction(BubbleManager controller){
        this.controller = controller;
    }

    @Override
    public void execute(){
        BubbleManager.bubbleHelper.removeView(controller.adView);
    }
}
