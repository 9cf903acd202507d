/*
 * Toggles the window like ShowOrHideAction, but hides it with a null drop instead of the last one
 * from bubbleHelper.
 */
package com.selnolio.whatsbubbles.common;

class ToggleVisibilityAction implements DismissListener{
    final BubbleManager controller;

    ToggleVisibilityAction(BubbleManager controller){
        this.controller = controller;
    }

    @Override
    public void dismiss(){
        if (BubbleManager.hiding) {
            controller.openWindow();
        }
        else{
            controller.hideWindow(null);
        }
    }
}
