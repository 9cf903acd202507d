/*
 * Starts the step-two chain after the welcome instructions fade out. While the texts are invisible
 * it sets the single-change heading and the notification-access texts, then fades the step label
 * in over 250 ms and passes itself on to the next link.
 */
package com.selnolio.whatsbubbles.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.selnolio.whatsbubbles.R;

class StepTwoTextListener extends AnimatorListenerAdapter {

    final SetupActivity setupActivity;

    StepTwoTextListener(SetupActivity activity) {
        this.setupActivity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        setupActivity.stepView.setText(R.string.justOneThing);
        setupActivity.instructionsView.setText(R.string.allowWhatsBubblesToInteractWithWhatsApp);
        setupActivity.extraInstructionsView.setText(R.string.selectWhatsBubblesAfterClickingOKThenReturnToTheApp);
        setupActivity.whyButton.setText(R.string.why);

        setupActivity.stepView.animate().alpha(1).setDuration(250).setListener(new StepTwoInstructionsFadeListener(this));
    }
}
