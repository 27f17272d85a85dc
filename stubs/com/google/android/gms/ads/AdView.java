// Stand-in for Google Mobile Ads' AdView (play-services-ads, not served): an empty banner view;
// there is no ad to serve, so a load only logs why it failed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "Banner ad failed to load: no ad to serve (ads stand-in)");
    }
}
