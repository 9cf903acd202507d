/*
 * Third link of the step-one fade chain. Once the instructions have faded in, it fades the extra
 * instructions in over 250 ms and hands on to StepOneWhyFadeListener for the why button.
 */
package com.selnolio.whatsbubbles.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class StepOneExtraFadeListener extends AnimatorListenerAdapter {
    final StepOneInstructionsFadeListener stepOneInstructionsListener;

    StepOneExtraFadeListener(StepOneInstructionsFadeListener listener) {
        this.stepOneInstructionsListener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        stepOneInstructionsListener.stepOneTextListener.setupActivity.extraInstructionsView.animate()
                .alpha(1).setDuration(250).setListener(new StepOneWhyFadeListener(this));
    }
}
