package com.selnolio.whatsbubbles.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Fades in the OK button once the step title's fade ends, then passes on to the why button.
 */
class OkButtonFadeInListener extends AnimatorListenerAdapter {
    final SetupFadeOutListener stepOneListener;

    OkButtonFadeInListener(SetupFadeOutListener listener) {
        this.stepOneListener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        stepOneListener.parent.activity.okButton.animate().alpha(1).setDuration(500).setListener(new WhyButtonFadeInListener(this)).withLayer();
    }
}
