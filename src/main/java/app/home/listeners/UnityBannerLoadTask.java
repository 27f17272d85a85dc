/*
 * Runnable that requests a Unity banner for the fragment's banner placement using its activity;
 * UnityAdsLoadTask schedules it after the video load request.
 */
package app.home.listeners;

import com.mitebex.bloodpressurediary.ui.home.HomeFragment;
import com.unity3d.services.banners.UnityBanners;

public final class UnityBannerLoadTask implements Runnable {
    public final HomeFragment homeFragment;

    @Override
    public final void run() {
        UnityBanners.loadBanner(this.homeFragment.activity, this.homeFragment.unityBannerPlacement);
    }

    public UnityBannerLoadTask(HomeFragment fragment) {
        this.homeFragment = fragment;
    }
}
