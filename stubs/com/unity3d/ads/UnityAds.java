// Stand-in for Unity Ads 3.x's UnityAds (com.unity3d.ads:unity-ads, not served): initialises without
// a network and has no ad to show; loads and shows fail, reported to the listener on the main
// thread after the call has returned.
package com.unity3d.ads;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR, INTERNAL_ERROR
    }

    private static Application owner;
    private static boolean initialized;
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    /**
     * Ignores the game id and test mode here, unlike Unity Ads, which uses them to pick the game
     * and serve test ads.
     */
    public static void initialize(Activity activity, String gameId, boolean testMode) {
        forCurrentApplication();
        post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
            }
        });
    }

    /** Also the test hook telling which network was set up. */
    public static boolean isInitialized() {
        forCurrentApplication();
        return initialized;
    }

    public static void setListener(IUnityAdsListener adsListener) {
        forCurrentApplication();
        listener = adsListener;
    }

    public static IUnityAdsListener getListener() {
        forCurrentApplication();
        return listener;
    }

    public static void load(final String placementId) {
        forCurrentApplication();
        final boolean wasInitialized = initialized;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (wasInitialized) {
                    listener.onUnityAdsError(UnityAdsError.INTERNAL_ERROR, "No ad to show for placement " + placementId);
                } else {
                    listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, final String placementId) {
        forCurrentApplication();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Clears the initialised flag and the listener whenever the current Application object
     * changes, unlike Unity Ads, which has no such reset.
     */
    private static void forCurrentApplication() {
        Application app = ActivityThread.currentApplication();
        if (app != owner) {
            owner = app;
            initialized = false;
            listener = null;
        }
    }
}
