// Stand-in for InMobi SDK's InMobiBanner (com.inmobi.monetization:inmobi-ads, not served): an empty
// banner view; a load fails (no fill), reported to the listener on the main thread after the call
// has returned.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends RelativeLayout {
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * The interval is ignored here, unlike the InMobi SDK, which uses it, in seconds, to refresh
     * the banner.
     */
    public void setRefreshInterval(int interval) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
                }
            }
        });
    }
}
