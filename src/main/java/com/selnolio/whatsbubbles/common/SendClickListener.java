/*
 * Forwards each click to controller.clickSendButton, passing none of the click's details.
 */
package com.selnolio.whatsbubbles.common;

import android.view.View;

class SendClickListener implements View.OnClickListener{
    final BubbleManager controller;

    SendClickListener(BubbleManager controller){
        this.controller = controller;
    }

    @Override
    public void onClick(View view){
        controller.clickSendButton();
    }
}
