package com.selnolio.whatsbubbles.common;

/**
 * Starts loading an ad into the existing ad view.
 */
class ApplyLayoutAction extends DelayedAction{
    final BubbleManager controller;

    ApplyLayoutAction(BubbleManager controller){
        this.controller = controller;
    }

    @Override
    public void execute(){
        // Needs controller.adRequest built before this runs.
        controller.adView.loadAd(controller.adRequest);
    }
}
