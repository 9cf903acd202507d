/*
 * Toggles the conversation window: opens it while hiding is set, and otherwise hides it using the
 * last drop from bubbleHelper.
 */
package com.selnolio.whatsbubbles.common;

class ShowOrHideAction implements DismissListener{
    final BubbleManager controller;

    ShowOrHideAction(BubbleManager controller){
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
