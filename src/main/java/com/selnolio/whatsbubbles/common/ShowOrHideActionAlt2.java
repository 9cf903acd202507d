/*
 * Flips window visibility: openWindow when hiding is true, or hideWindow with the most recent drop
 * from bubbleHelper when it is false.
 */
package com.selnolio.whatsbubbles.common;

class ShowOrHideActionAlt2 implements DismissListener{
    final BubbleManager controller;

    ShowOrHideActionAlt2(BubbleManager controller){
        this.controller = controller;
    }

    @Override
    public void dismiss() {
        if (BubbleManager.hiding) {
            controller.openWindow();
        }
        else{
            controller.hideWindow(BubbleManager.bubbleHelper.getLastDrop());
        }
    }
}
