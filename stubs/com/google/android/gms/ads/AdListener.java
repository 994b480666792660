// Stand-in for the Google Mobile Ads SDK: only what Interstitial calls.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

}
