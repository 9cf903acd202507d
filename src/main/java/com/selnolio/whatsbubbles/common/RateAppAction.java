package com.selnolio.whatsbubbles.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Handles "sure" on the rating prompt: it stops future rating prompts and opens the app's store
 * page.
 */
class RateAppAction implements DismissListener{
    final AskForRatingOrDonationTask task;

    RateAppAction(AskForRatingOrDonationTask task){
        this.task = task;
    }

    @Override
    public void dismiss(){
        // The flag is written before the store is opened, so prompts stop even if neither activity
        // can be started.
        task.controller.prefs.edit().putBoolean("neverAskForRating", true).apply();
        String packageName = task.controller.context.getPackageName();
        try{
            // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a context that may
            // not be an Activity.
            task.controller.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        catch (ActivityNotFoundException e){
            // Without a store app the page opens in the browser.
            task.controller.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
