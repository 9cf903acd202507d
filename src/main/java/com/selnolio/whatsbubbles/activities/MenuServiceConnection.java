/*
 * On binding to the in-app billing service, stores the interface in the menu activity and asks for
 * the products it owns. If any are found, the donate entry and its divider are hidden, hasDonated
 * is saved and ads are switched off. Disconnecting clears the stored interface.
 */
package com.selnolio.whatsbubbles.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.selnolio.whatsbubbles.common.BubbleManager;

import java.util.ArrayList;

class MenuServiceConnection implements ServiceConnection {

    final MenuActivity menuActivity;

    MenuServiceConnection(MenuActivity activity) {
        this.menuActivity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        menuActivity.billingService = com.android.vending.billing.IInAppBillingService.Stub.asInterface(service);
        try {
            // Billing API version 3 with a null continuation token asks for the first page of
            // owned in-app purchases.
            Bundle purchases = menuActivity.billingService.getPurchases(3, menuActivity.getPackageName(), "inapp", (String) null);
            // Response code 0 means success. Any other code, an empty list or a missing list
            // leaves the menu and preferences unchanged.
            if (purchases.getInt("RESPONSE_CODE") == 0) {
                ArrayList<String> ownedProducts = purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                if (ownedProducts != null && !ownedProducts.isEmpty()) {
                    menuActivity.donateItem.setVisibility(View.GONE);
                    menuActivity.donateDivider.setVisibility(View.GONE);
                    menuActivity.getSharedPreferences("com.selnolio.whatsbubbles.SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("hasDonated", true).apply();
                    BubbleManager.setShowAds(false);
                }
            }
        } catch (RemoteException ignored) {}
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        menuActivity.billingService = null;
    }
}
