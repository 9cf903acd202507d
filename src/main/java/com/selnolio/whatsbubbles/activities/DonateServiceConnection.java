/*
 * Keeps the donate activity's billing service reference in step with the binding. On connect the
 * binder is wrapped as an in-app billing interface, and on disconnect the reference is cleared to
 * null.
 */
package com.selnolio.whatsbubbles.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DonateServiceConnection implements ServiceConnection {

    final DonateActivity donateActivity;

    DonateServiceConnection(DonateActivity activity) {
        this.donateActivity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        donateActivity.billingService = com.android.vending.billing.IInAppBillingService.Stub.asInterface(iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        donateActivity.billingService = null;
    }
}
