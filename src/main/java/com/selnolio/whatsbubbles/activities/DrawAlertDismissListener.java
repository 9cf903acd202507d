package com.selnolio.whatsbubbles.activities;

import android.content.DialogInterface;

/**
 * Only closes the overlay why dialog; the step and the permissions are left unchanged.
 */
class DrawAlertDismissListener implements DialogInterface.OnClickListener {
    final SetupActivity setupActivity;

    DrawAlertDismissListener(SetupActivity activity) {
        this.setupActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
