/*
 * Stores now plus one day under timeAskForRating. Because the check waits a further day past that
 * value, the rating prompt returns after about two days.
 */
package com.selnolio.whatsbubbles.common;

import java.util.concurrent.TimeUnit;

class PostponeRatingAction implements DismissListener{
    final AskForRatingOrDonationTask task;

    PostponeRatingAction(AskForRatingOrDonationTask task){
        this.task = task;
    }

    @Override
    public void dismiss(){
        task.controller.prefs.edit().putLong("timeAskForRating", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)).apply();
    }
}
