/*
 * Closes the dialog that explains the notification-access step when its OK button is pressed.
 * Nothing else changes.
 */
package com.selnolio.whatsbubbles.activities;

import android.content.DialogInterface;

class NotificationsAlertDismissListener implements DialogInterface.OnClickListener {
    final SetupActivity setupActivity;

    NotificationsAlertDismissListener(SetupActivity activity) {
        this.setupActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
