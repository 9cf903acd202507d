/*
 * Sets neverAskForRating, the first thing AskForRatingOrDonationTask checks, so the rating prompt
 * stops for good. apply writes in the background.
 */
package com.selnolio.whatsbubbles.common;

class NeverAskRatingAction implements DismissListener{
    final AskForRatingOrDonationTask task;

    NeverAskRatingAction(AskForRatingOrDonationTask task){
        this.task = task;
    }

    @Override
    public void dismiss(){
        task.controller.prefs.edit().putBoolean("neverAskForRating", true).apply();
    }
}
