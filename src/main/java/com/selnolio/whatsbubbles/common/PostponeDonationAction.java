/*
 * Stores now plus one day under askForDonation. The prompt then waits one more full day after that
 * value, so about two days in all.
 */
package com.selnolio.whatsbubbles.common;

import java.util.concurrent.TimeUnit;

class PostponeDonationAction implements DismissListener{
    final AskForRatingOrDonationTask task;

    PostponeDonationAction(AskForRatingOrDonationTask task){
        this.task = task;
    }

    @Override
    public void dismiss(){
        task.controller.prefs.edit().putLong("askForDonation", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)).apply();
    }
}
