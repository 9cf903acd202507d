package com.selnolio.whatsbubbles.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Removes the faded preview from the screen and from the tracking map.
 */
class PreviewFadeOutListener extends AnimatorListenerAdapter {

	final PreviewFadeInListener parent;
	
	PreviewFadeOutListener(PreviewFadeInListener parent) {
		this.parent = parent;
	}
	
	@Override
	public  void onAnimationEnd(Animator animation) {
		// The preview is already gone when a newer preview has replaced it.
		if (parent.parent.bubbleManager.previewsByKey.get(parent.parent.id).get(parent.parent.bubble) == parent.layout) {
			// Remove the preview
			BubbleManager.bubbleHelper.removeView(parent.layout);
			parent.parent.bubbleManager.previewsByKey.get(parent.parent.id).remove(parent.parent.bubble);
		}
	}
	
}
