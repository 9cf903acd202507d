// Stand-in for the Google Mobile Ads SDK's banner view (com.google.android.gms.ads.AdView), which the
// registry does not serve. A plain placeholder that shows where the banner goes: loadAd fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * The real AdView is a ViewGroup.
 */
public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setText("Ad");
        setBackgroundColor(0xffdddddd);
    }

    public void loadAd(AdRequest request) {
    }
}
