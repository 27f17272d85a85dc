// Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics (an analytics service:
// plain stand-in): records the events logged, one list per running Application.
// Test hook: getLoggedEvents() gives them in order, each as (name, a copy of its params or null).
package com.google.firebase.analytics;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    public static class Event {
        public static final String APP_OPEN = "app_open";
    }

    public static class Param {
        public static final String ITEM_NAME = "item_name";
    }

    private static FirebaseAnalytics instance;

    private final Application application;
    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    private FirebaseAnalytics(Application application) {
        this.application = application;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new FirebaseAnalytics(current);
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Pair<>(name, params == null ? null : new Bundle(params)));
    }

    /** Test hook: the events logged in this Application so far. */
    public static List<Pair<String, Bundle>> getLoggedEvents() {
        return new ArrayList<>(getInstance(null).events);
    }
}
