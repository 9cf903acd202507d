/*
 * Confirm callback of the donation prompt. It marks donation as never to be asked again, then
 * opens DonateActivity.
 */
package com.selnolio.whatsbubbles.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.selnolio.whatsbubbles.activities.DonateActivity;

class DonateAction implements DismissListener{
    final AskForRatingOrDonationTask task;

    DonateAction(AskForRatingOrDonationTask task){
        this.task = task;
    }

    @Override
    public void dismiss(){
        task.controller.prefs.edit().putBoolean("neverAskForDonation", true).apply();
        try{
            // NEW_TASK is needed to start an activity from a non-Activity context. If no activity
            // matches this intent, the launch is retried with no flags.
            task.controller.context.startActivity(new Intent(task.controller.listener, DonateActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT));
        }
        catch (ActivityNotFoundException e){
            task.controller.context.startActivity(new Intent(task.controller.listener, DonateActivity.class));
        }
    }
}
