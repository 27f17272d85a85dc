// Stand-in for Unity Ads 3.x's UnityBanners (com.unity3d.ads:unity-ads, not served): has no banner
// to show; a load fails, reported to the listener on the main thread after the call has returned.
package com.unity3d.services.banners;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public final class UnityBanners {
    private static Application owner;
    private static IUnityBannerListener bannerListener;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener listener) {
        forCurrentApplication();
        bannerListener = listener;
    }

    public static IUnityBannerListener getBannerListener() {
        forCurrentApplication();
        return bannerListener;
    }

    public static void loadBanner(Activity activity, final String placementId) {
        forCurrentApplication();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerListener != null) {
                    bannerListener.onUnityBannerError("No banner to show for placement " + placementId);
                }
            }
        });
    }

    /**
     * Drops the listener whenever the current Application object changes, unlike Unity Ads, which
     * has no such reset.
     */
    private static void forCurrentApplication() {
        Application app = ActivityThread.currentApplication();
        if (app != owner) {
            owner = app;
            bannerListener = null;
        }
    }
}
