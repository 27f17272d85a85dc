/*
 * Runnable that starts loading the fragment's Unity video placement, then uses the supplied
 * Handler to schedule a UnityBannerLoadTask 5000 milliseconds later, so the banner request follows
 * the video load request.
 */
package app.home.listeners;

import android.os.Handler;

import com.mitebex.bloodpressurediary.ui.home.HomeFragment;
import com.unity3d.ads.UnityAds;

public final class UnityAdsLoadTask implements Runnable {
    public final HomeFragment homeFragment;
    public final Handler handler;

    @Override
    public final void run() {
        HomeFragment unityAdsLoadTask = this.homeFragment;
        Handler handler2 = this.handler;
        UnityAds.load(unityAdsLoadTask.unityVideoPlacement);
        handler2.postDelayed(new UnityBannerLoadTask(unityAdsLoadTask), 5000);
    }

    public UnityAdsLoadTask(HomeFragment fragment, Handler handler2) {
        this.homeFragment = fragment;
        this.handler = handler2;
    }
}
