/*
 * Fades the why button in over 500 ms once the OK button's fade ends, reaching the activity
 * through OkButtonFadeInListener and its parents. No further listener follows.
 */
package com.selnolio.whatsbubbles.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class WhyButtonFadeInListener extends AnimatorListenerAdapter {
    final OkButtonFadeInListener okButtonFadeListener;

    WhyButtonFadeInListener(OkButtonFadeInListener listener) {
        this.okButtonFadeListener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        okButtonFadeListener.extraInstructionsListener.parent.activity.whyButton.animate().alpha(1).setDuration(500);
    }
}
