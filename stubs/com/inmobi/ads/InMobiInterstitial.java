// Stand-in for InMobi SDK's InMobiInterstitial (com.inmobi.monetization:inmobi-ads, not served): a
// load fails (no fill) and it is never ready; results reach the listener on the main thread after
// the call has returned.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Never shows an ad here and always reports a display failure, whereas the InMobi SDK shows a
     * loaded interstitial.
     */
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdDisplayFailed(InMobiInterstitial.this);
            }
        });
    }
}
