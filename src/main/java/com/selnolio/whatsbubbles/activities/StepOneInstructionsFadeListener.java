/*
 * Second link of the step-one fade chain. Once the step label is visible, it fades the
 * instructions in over 250 ms, then StepOneExtraFadeListener continues with the extra text.
 */
package com.selnolio.whatsbubbles.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class StepOneInstructionsFadeListener extends AnimatorListenerAdapter {
    final StepOneTextListener stepOneTextListener;

    StepOneInstructionsFadeListener(StepOneTextListener listener) {
        this.stepOneTextListener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        stepOneTextListener.setupActivity.instructionsView.animate().alpha(1).setDuration(250).setListener(new StepOneExtraFadeListener(this));
    }
}
