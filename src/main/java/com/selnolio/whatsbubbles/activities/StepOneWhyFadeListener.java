/*
 * Last link of the step-one chain. After the extra instructions appear, it fades the why button in
 * over 250 ms, reaching the activity back through each earlier listener.
 */
package com.selnolio.whatsbubbles.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class StepOneWhyFadeListener extends AnimatorListenerAdapter {

    final StepOneExtraFadeListener stepOneExtraListener;

    StepOneWhyFadeListener(StepOneExtraFadeListener listener) {
        this.stepOneExtraListener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        stepOneExtraListener.stepOneInstructionsListener.stepOneTextListener.setupActivity.whyButton.animate().alpha(1).setDuration(250);
    }
}
