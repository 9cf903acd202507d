/*
 * Second link of a fade-in chain. When the instructions fade ends, it reaches the setup activity
 * through its parent listener, fades the extra instructions in over 500 ms and chains the OK
 * button fade.
 */
package com.selnolio.whatsbubbles.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExtraInstructionsFadeInListener extends AnimatorListenerAdapter {

	final SetupFadeInListener parent;
	
	ExtraInstructionsFadeInListener(SetupFadeInListener parent) { this.parent = parent; }
	
	@Override
	public void onAnimationEnd(Animator animation) {
		parent.activity.extraInstructionsView.animate().alpha(1.0f).setDuration(500).setListener(new OkButtonFadeInListener(this)).withLayer();
	}
	
}
