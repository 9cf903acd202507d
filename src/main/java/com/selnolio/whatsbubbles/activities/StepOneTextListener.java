/*
 * Starts the step-one chain after the welcome instructions fade out. It swaps all four texts to
 * the overlay-permission step while they are invisible, then fades the step label in over 250 ms
 * and passes itself on so later links can reach the activity.
 */
package com.selnolio.whatsbubbles.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.selnolio.whatsbubbles.R;

class StepOneTextListener extends AnimatorListenerAdapter {
    final SetupActivity setupActivity;

    StepOneTextListener(SetupActivity activity) {
        this.setupActivity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        setupActivity.stepView.setText(R.string.step1);
        setupActivity.instructionsView.setText(R.string.allowWhatsBubblesToCreateBubbles);
        setupActivity.extraInstructionsView.setText(R.string.confirmTheOptionAfterClickingOKThenReturnToTheApp);
        setupActivity.whyButton.setText(R.string.why);

        setupActivity.stepView.animate().alpha(1).setDuration(250).setListener(new StepOneInstructionsFadeListener(this));
    }
}
