/*
 * Last link of the step-two chain. After the extra instructions appear, it fades the why button in
 * over 250 ms, reaching the activity back through each earlier listener.
 */
package com.selnolio.whatsbubbles.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class StepTwoWhyFadeListener extends AnimatorListenerAdapter {

    final StepTwoExtraFadeListener stepTwoExtraListener;

    StepTwoWhyFadeListener(StepTwoExtraFadeListener listener) {
        this.stepTwoExtraListener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        stepTwoExtraListener.stepTwoInstructionsListener.stepTwoTextListener.setupActivity.whyButton.animate().alpha(1).setDuration(250);
    }
}
