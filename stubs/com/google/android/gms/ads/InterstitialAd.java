// Stand-in for Google Mobile Ads' (pre-20.0) InterstitialAd (play-services-ads, not served): there
// is no ad to serve, so it never loads and show() only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "Interstitial " + adUnitId + " failed to load: no ad to serve (ads stand-in)");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w("Ads", "The interstitial has not loaded.");
    }
}
