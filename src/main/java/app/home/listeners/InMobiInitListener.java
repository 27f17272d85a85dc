/*
 * Runs when the InMobi SDK finishes initializing. On success it places a bottom-aligned banner in
 * the fragment's ad container, loads it with a 30-second refresh, and creates and loads an
 * interstitial stored on the fragment. On failure it only logs the error.
 */
package app.home.listeners;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ui.home.HomeFragment;

public final class InMobiInitListener implements SdkInitializationListener {
    public final HomeFragment homeFragment;

    @Override
    public final void onInitializationComplete(Error error) {
        HomeFragment inMobiInitListener = this.homeFragment;
        // A null error signals successful initialization; any non-null error skips all ad setup.
        if (error == null) {
            InMobiBanner bannerAd = new InMobiBanner(inMobiInitListener.context, 1604001866672L);
            RelativeLayout adContainer = (RelativeLayout) inMobiInitListener.contentView.findViewById(R.id.adContainer);
            adContainer.setVisibility(View.VISIBLE);
            // -1 is MATCH_PARENT, so the banner spans the container width at a fixed height of 90
            // pixels.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, 90);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adContainer.addView(bannerAd, layoutParams);
            bannerAd.load();
            bannerAd.setRefreshInterval(30);
            bannerAd.setListener(new InMobiBannerEventListener(inMobiInitListener));
            // Readiness is reported back when InMobiInterstitialEventListener sets the fragment's
            // inMobiReady flag.
            inMobiInitListener.inMobiInterstitial = new InMobiInterstitial(inMobiInitListener.context, 1604195355554L, new InMobiInterstitialEventListener(inMobiInitListener));
            inMobiInitListener.inMobiInterstitial.load();
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
            return;
        }
        Log.e("InMobi herer", "InMobi SDK Initialization failed: " + error.getMessage());
    }

    public InMobiInitListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }
}
