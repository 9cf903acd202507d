/*
 * Sends every click on its view to the menu activity's chat colour handler, passing along the view
 * that was clicked.
 */
package com.selnolio.whatsbubbles.activities;

import android.view.View;

class ChatColorClickListener5 implements View.OnClickListener {

	final MenuActivity activity;
	
	ChatColorClickListener5(MenuActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) {
		activity.dialogChatColorSelected(v);
	}
	
	
}
