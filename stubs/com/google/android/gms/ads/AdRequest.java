// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdRequest, built like the real one
// through AdRequest.Builder. It carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
