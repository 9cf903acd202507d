package com.selnolio.whatsbubbles.common;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final BubbleManager host;

	ActionClickListener(BubbleManager bubbleManager) {
		this.host = bubbleManager;
	}

	/**
	 * Any click on this view closes the window.
	 */
	public void onClick(View view) {
		host.closeWindow();
	}
}
