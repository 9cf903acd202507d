/*
 * Dismiss callback that opens the window when BubbleManager.hiding is set, and hides it otherwise.
 */
package com.selnolio.whatsbubbles.common;

class StartCallback implements DismissListener {
	final BubbleManager host;

	StartCallback(BubbleManager bubbleManager) {
		this.host = bubbleManager;
	}

	public void dismiss() {
		if (BubbleManager.hiding) {
			host.openWindow();
		} else {
			host.hideWindow(null);
		}
	}
}
