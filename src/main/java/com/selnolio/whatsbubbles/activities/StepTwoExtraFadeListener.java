/*
 * Third link of the step-two fade chain. Once the instructions are visible, it fades the extra
 * instructions in over 250 ms and hands on to StepTwoWhyFadeListener for the why button.
 */
package com.selnolio.whatsbubbles.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class StepTwoExtraFadeListener extends AnimatorListenerAdapter {
    final StepTwoInstructionsFadeListener stepTwoInstructionsListener;

    StepTwoExtraFadeListener(StepTwoInstructionsFadeListener listener) {
        this.stepTwoInstructionsListener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        stepTwoInstructionsListener.stepTwoTextListener.setupActivity.extraInstructionsView.animate()
                .alpha(1)
                .setDuration(250)
                .setListener(new StepTwoWhyFadeListener(this));
    }
}
