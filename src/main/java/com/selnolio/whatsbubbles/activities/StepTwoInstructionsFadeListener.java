/*
 * Second link of the step-two fade chain. Once the step label has faded in, it fades the
 * instructions in over 250 ms, then StepTwoExtraFadeListener takes over.
 */
package com.selnolio.whatsbubbles.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class StepTwoInstructionsFadeListener extends AnimatorListenerAdapter {

    final StepTwoTextListener stepTwoTextListener;

    StepTwoInstructionsFadeListener(StepTwoTextListener listener) {
        this.stepTwoTextListener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        stepTwoTextListener.setupActivity.instructionsView.animate().alpha(1).setDuration(250).setListener(new StepTwoExtraFadeListener(this));
    }
}
