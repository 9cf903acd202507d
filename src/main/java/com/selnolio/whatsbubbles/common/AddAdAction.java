/*
 * Adds the controller's ad view to the overlay with its stored layout params once the delay passed
 * to the constructor has run out.
 */
package com.selnolio.whatsbubbles.common;

class AddAdAction extends DelayedAction{
    final BubbleManager controller;

    AddAdAction(BubbleManager controller, int delayMillis){
        super(delayMillis);
        this.controller = controller;
    }

    @Override
    public void execute(){
        BubbleManager.bubbleHelper.addView(controller.adView, controller.adLayoutParams);
    }
}
