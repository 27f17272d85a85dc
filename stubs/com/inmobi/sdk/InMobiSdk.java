// Stand-in for InMobi SDK's InMobiSdk (com.inmobi.monetization:inmobi-ads, not served): initialises
// without a network and reports success to the listener on the main thread after the call has
// returned.
package com.inmobi.sdk;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class InMobiSdk {
    public enum AgeGroup {
        BETWEEN_18_AND_24
    }

    public enum LogLevel {
        NONE, ERROR, DEBUG
    }

    private static Application owner;
    private static boolean initialized;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId, JSONObject consentObject,
            final SdkInitializationListener listener) {
        forCurrentApplication();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) {
                    listener.onInitializationComplete(null);
                }
            }
        });
    }

    /** Also the test hook telling which network was set up. */
    public static boolean isSDKInitialized() {
        forCurrentApplication();
        return initialized;
    }

    /**
     * Ignored here; the InMobi SDK uses the age group for ad targeting.
     */
    public static void setAgeGroup(AgeGroup ageGroup) {
    }

    public static void setLogLevel(LogLevel logLevel) {
    }

    /**
     * Forgets the initialised state whenever the current Application object changes, which the
     * InMobi SDK does not do.
     */
    private static void forCurrentApplication() {
        Application app = ActivityThread.currentApplication();
        if (app != owner) {
            owner = app;
            initialized = false;
        }
    }
}
