/*
 * Runnable that applies window params at the drop's y position through
 * controller.postWindowUpdate. The params and the drop are fixed when it is built, so later drops
 * are not seen.
 */
package com.selnolio.whatsbubbles.common;

import android.view.WindowManager;

import com.selnolio.cardstack.Drop;

class ShowWindowTask implements Runnable{
    final BubbleManager controller;
    final WindowManager.LayoutParams params;
    final Drop event;

    ShowWindowTask(BubbleManager controller, WindowManager.LayoutParams params, Drop event){
        this.controller = controller;
        this.params = params;
        this.event = event;
    }

    @Override
    public void run(){
        controller.postWindowUpdate(params, event.yPos, false);
    }
}
