// Stand-in for Google Mobile Ads' MobileAds (play-services-ads, not served): initialises without a
// network and reports to the listener on the main thread, after the call has returned.
package com.google.android.gms.ads;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static Application owner;
    private static OnInitializationCompleteListener initListener;

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        forCurrentApplication();
        initListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    /** Test hook: the listener given to initialize() in this Application, or null if not called. */
    public static OnInitializationCompleteListener getInitializationListener() {
        forCurrentApplication();
        return initListener;
    }

    private static void forCurrentApplication() {
        Application app = ActivityThread.currentApplication();
        if (app != owner) {
            owner = app;
            initListener = null;
        }
    }
}
