/*
 * Reacts to InMobi banner load events: a successful load makes the banner visible, while failed
 * loads and failed fetches are only logged with the request status message.
 */
package app.home.listeners;

import android.util.Log;
import android.view.View;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.mitebex.bloodpressurediary.ui.home.HomeFragment;

public class InMobiBannerEventListener extends BannerAdEventListener {
    public InMobiBannerEventListener(HomeFragment homeFragment) {
    }

    @Override
    public void onAdLoadSucceeded(Object ad, AdMetaInfo info) {
        // The ad arrives typed as Object and is cast to InMobiBanner, so this listener must be
        // registered only on banners.
        super.onAdLoadSucceeded((InMobiBanner) ad, info);
        ((InMobiBanner) ad).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoadFailed(Object ad, InMobiAdRequestStatus requestStatus) {
        super.onAdLoadFailed(((InMobiBanner) ad), requestStatus);
        // Logged at debug level under the tag ContentValues, as the interstitial listener also
        // does.
        Log.d("ContentValues", "Banner ad failed to load with error: " + requestStatus.getMessage());
    }

    @Override
    public void onAdFetchFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        super.onAdFetchFailed(inMobiBanner, inMobiAdRequestStatus);
        Log.d("ContentValues", "Banner ad failed to fetch with error: " + inMobiAdRequestStatus.getMessage());
    }
}
