/*
 * Closes the donate screen by finishing its activity when the attached view is clicked, and
 * changes nothing else.
 */
package com.selnolio.whatsbubbles.activities;

import android.view.View;

class DonateCloseListener implements View.OnClickListener {
    final DonateActivity donateActivity;

    DonateCloseListener(DonateActivity activity) {
        this.donateActivity = activity;
    }

    @Override
    public void onClick(View v) {
        this.donateActivity.finish();

    }
}
