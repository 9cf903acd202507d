// Stand-in for the Play Store's billing service (bound with "com.android.vending.billing.InAppBillingService.BIND",
// package com.android.vending). It answers unpaid: no purchase owned, and a purchase flow that ends without
// payment. Only a test's own call to recordPurchase makes a product owned and its purchase flow end paid.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class StandInStore extends IInAppBillingService.Stub {

    private final Context context;
    private final ArrayList<String> owned = new ArrayList<>();
    private String lastSku;

    public StandInStore(Context context) {
        this.context = context;
    }

    /** Called by a test only: the product counts as bought. */
    public void recordPurchase(String sku) {
        owned.add(sku);
    }

    /** How the purchase screen for the last product asked ends: RESULT_OK only when it was recorded as bought. */
    public int purchaseFlowResult() {
        return owned.contains(lastSku) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        lastSku = sku;
        Intent flow = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        Bundle answer = new Bundle();
        // Always 0, even for an owned product, where Play answers item already owned.
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, flow, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
        ArrayList<String> data = new ArrayList<>();
        for (String sku : owned)
            data.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku + "\",\"purchaseState\":0}");
        // No INAPP_DATA_SIGNATURE_LIST, unlike Play.
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return answer;
    }
}
