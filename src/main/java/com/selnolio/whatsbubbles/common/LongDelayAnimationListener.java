/*
 * Runs when the full-screen window's opening animation ends, asking BubbleManager to show an ad
 * after a delay of 500 and to refresh ads.
 */
package com.selnolio.whatsbubbles.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LongDelayAnimationListener extends AnimatorListenerAdapter {
	final BubbleListener parent;

	LongDelayAnimationListener(BubbleListener parent) {
		this.parent = parent;
	}

	public void onAnimationEnd(Animator animator) {
		parent.task.host.showAdAfterDelay(500);
		parent.task.host.refreshAds();
	}
}
