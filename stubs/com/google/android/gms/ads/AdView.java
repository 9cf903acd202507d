package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view (com.google.android.gms.ads.AdView), which
 * is not on this build's classpath. It is an empty view: loadAd does nothing, no ad is fetched
 * or shown.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
    }
}
