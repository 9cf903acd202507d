/*
 * Starts loading an ad into the controller's ad view with its stored request. No delay is set.
 */
package com.selnolio.whatsbubbles.common;

class LoadAdAction extends DelayedAction{
    final BubbleManager controller;

    LoadAdAction(BubbleManager controller){
        this.controller = controller;
    }

    @Override
    public void execute(){
        controller.adView.loadAd(controller.adRequest);
    }
}
