/*
 * Runs when the lateral window's opening animation ends, asking BubbleManager to show an ad after
 * a delay of 300 and to refresh ads.
 */
package com.selnolio.whatsbubbles.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShortDelayAnimationListener extends AnimatorListenerAdapter {
	final BubbleListener parent;

	ShortDelayAnimationListener(BubbleListener parent) {
		this.parent = parent;
	}

	public void onAnimationEnd(Animator animator) {
		parent.task.host.showAdAfterDelay(300);
		parent.task.host.refreshAds();
	}
}
