package com.selnolio.whatsbubbles.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Fades in the OK button once the extra instructions' fade ends, then passes on to the why button.
 */
class OkButtonFadeInListener extends AnimatorListenerAdapter {
    final ExtraInstructionsFadeInListener extraInstructionsListener;

    OkButtonFadeInListener(ExtraInstructionsFadeInListener listener) {
        this.extraInstructionsListener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        extraInstructionsListener.parent.activity.okButton.animate().alpha(1).setDuration(500).setListener(new WhyButtonFadeInListener(this)).withLayer();
    }
}
