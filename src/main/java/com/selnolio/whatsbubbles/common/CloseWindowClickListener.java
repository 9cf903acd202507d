/*
 * Click handler that closes the bubble window through the BubbleManager it was built with.
 */
package com.selnolio.whatsbubbles.common;

import android.view.View;

class CloseWindowClickListener implements View.OnClickListener {
	final BubbleManager host;

	CloseWindowClickListener(BubbleManager bubbleManager) {
		this.host = bubbleManager;
	}

	public void onClick(View view) {
		host.closeWindow();
	}
}
