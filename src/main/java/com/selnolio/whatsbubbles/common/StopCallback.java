/*
 * Uses the same dismiss logic as StartCallback: it opens the window when hiding is set, and
 * otherwise hides it.
 */
package com.selnolio.whatsbubbles.common;

class StopCallback implements DismissListener {
	final BubbleManager host;

	StopCallback(BubbleManager bubbleManager) {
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
