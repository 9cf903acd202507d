/*
 * Sets neverAskForDonation, which AskForRatingOrDonationTask checks first, so the donation prompt
 * stops for good. apply writes in the background.
 */
package com.selnolio.whatsbubbles.common;

class NeverAskDonationAction implements DismissListener{
    final AskForRatingOrDonationTask task;

    NeverAskDonationAction(AskForRatingOrDonationTask task){
        this.task = task;
    }

    @Override
    public void dismiss(){
        task.controller.prefs.edit().putBoolean("neverAskForDonation", true).apply();
    }
}
