/*
 * Forwards every broadcast it receives to controller.onScreenChanged without checking the intent's
 * action. Which broadcasts arrive depends on where it is registered.
 */
package com.selnolio.whatsbubbles.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenChangeReceiver extends BroadcastReceiver{
    final BubbleManager controller;

    ScreenChangeReceiver(BubbleManager controller){
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        controller.onScreenChanged();
    }

}
