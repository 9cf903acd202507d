/*
 * Forwards a click on its view to the menu activity's dialogChatColorSelected, passing the clicked
 * view along unchanged.
 */
package com.selnolio.whatsbubbles.activities;

import android.view.View;

class ChatColorFirstClickListener implements View.OnClickListener {

    final MenuActivity menuActivity;

    ChatColorFirstClickListener(MenuActivity activity) {
        this.menuActivity = activity;
    }

    @Override
    public void onClick(View v) {
        menuActivity.dialogChatColorSelected(v);
    }
}
