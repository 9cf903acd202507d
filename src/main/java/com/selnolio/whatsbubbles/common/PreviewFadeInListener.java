/*
 * After the preview has faded in, waits 2 seconds and fades it out over 100 ms.
 * PreviewFadeOutListener then removes it from the window and the preview map, but only if it is
 * still the current preview for its bubble.
 */
package com.selnolio.whatsbubbles.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.LinearLayout;

class PreviewFadeInListener extends AnimatorListenerAdapter {

	final PreviewBubbleTask parent;
	
	final LinearLayout layout;
	
	PreviewFadeInListener(PreviewBubbleTask parent, LinearLayout layout) {
		this.parent = parent;
		this.layout = layout;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		layout.animate().alpha(0).setStartDelay(2000).setDuration(100).setListener(new PreviewFadeOutListener(this)).withLayer();
	}
	
}
