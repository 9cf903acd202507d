/*
 * First link of a fade-in chain. When its animation ends, it fades the setup activity's
 * instructions in over 500 ms, then hands itself to the next listener, which reads the activity
 * through it.
 */
package com.selnolio.whatsbubbles.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SetupFadeInListener extends AnimatorListenerAdapter {

	final SetupActivity activity;
	
	SetupFadeInListener(SetupActivity activity) { this.activity = activity; }
	
	@Override
	public void onAnimationEnd(Animator animation) {
		activity.instructionsView.animate().alpha(1.0f).setDuration(500).setListener(new ExtraInstructionsFadeInListener(this)).withLayer();
	}
	
}
