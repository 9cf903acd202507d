/*
 * Decides whether to prompt for an app rating or a donation, using never-ask flags and timestamps
 * kept in prefs. Each prompt goes through controller.showInfoAsync with three callbacks: the Rate
 * or Donate action, a Postpone action and a NeverAsk action, which write the same prefs read here.
 */
package com.selnolio.whatsbubbles.common;

import com.selnolio.whatsbubbles.R;

import java.util.concurrent.TimeUnit;

class AskForRatingOrDonationTask implements Runnable{
    final BubbleManager controller;

    AskForRatingOrDonationTask(BubbleManager controller){
        this.controller = controller;
    }

    @Override
    public void run(){
        // A missing timestamp defaults to 0, so a first run passes the one-day check at once. A
        // postpone stores now plus one day, so a postpone on day 10 brings the prompt back on day
        // 12.
        if(!controller.prefs.getBoolean("neverAskForRating", false) && System.currentTimeMillis() - controller.prefs.getLong("timeAskForRating", 0) >= TimeUnit.DAYS.toMillis(1)){
            // While an info bubble is listed, this returns from run entirely, so the donation
            // check below is skipped too.
            if (!BubbleManager.conversationLists.get(-1).isEmpty()) {
                return;
            }

            controller.showInfoAsync(controller.context.getString(R.string.likeWhatsBubbles), controller.context.getString(R.string.adkForRatingDescription),
                    controller.context.getString(R.string.sure), new RateAppAction(this),
                    controller.context.getString(R.string.notNow), new PostponeRatingAction(this),
                    controller.context.getString(R.string.never), new NeverAskRatingAction(this));
        }

        // Donation has its own flag and timestamp keys, and it also needs the info list to be
        // empty.
        if(!controller.prefs.getBoolean("neverAskForDonation", false) && System.currentTimeMillis() - controller.prefs.getLong("askForDonation", 0) >= TimeUnit.DAYS.toMillis(1) &&
            BubbleManager.conversationLists.get(-1).isEmpty()){
            controller.showInfoAsync(controller.context.getString(R.string.getRidOfAds), controller.context.getString(R.string.askForDonationDescription),
                    controller.context.getString(R.string.sure), new DonateAction(this),
                    controller.context.getString(R.string.notNow), new PostponeDonationAction(this),
                    controller.context.getString(R.string.never), new NeverAskDonationAction(this));
        }
    }
}
