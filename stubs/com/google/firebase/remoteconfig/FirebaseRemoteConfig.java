// Stand-in for Firebase's com.google.firebase.remoteconfig.FirebaseRemoteConfig (nothing can be
// fetched from a server): holds the app's defaults and the active values, one set per running
// Application. The active values are those a test sets, and otherwise none, so the defaults hold.
// Test hook: setFetchedValues(map) stands for a fetch that returned those values, and activates them.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.xmlpull.v1.XmlPullParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    private FirebaseRemoteConfig(Application application) {
        this.application = application;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new FirebaseRemoteConfig(current);
        }
        return instance;
    }

    /** Test hook: values as if fetched from the server, activated at once; they win over defaults. */
    public static void setFetchedValues(Map<String, Object> values) {
        FirebaseRemoteConfig config = getInstance();
        config.fetched = strings(values);
        config.active.clear();
        config.active.putAll(config.fetched);
    }

    /** Reads Firebase's defaults XML: a defaultsMap of entries, each a key and a value. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Exception failure = null;
        try (XmlResourceParser xml = application.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = xml.getText();
                    } else if ("value".equals(tag)) {
                        value = xml.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName())) {
                        if (key != null && value != null) {
                            // Entries add to the defaults already set, where Firebase replaces the
                            // whole set of defaults with the new one.
                            defaults.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            // A read error fails the Task here; Firebase's parser logs the error and keeps the
            // defaults read so far.
            failure = e;
        }
        return complete(null, failure);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        // Adds to the defaults already set, where Firebase replaces the whole set with this map.
        defaults.putAll(strings(defaultsMap));
        return complete(null, null);
    }

    /** Nothing is fetched from a server: activates what was last fetched (a test's values), if anything. */
    public Task<Boolean> fetchAndActivate() {
        return activate();
    }

    /** True when fetched values were made active, false when there were none new. */
    public Task<Boolean> activate() {
        boolean changed = fetched != null && !fetched.equals(active);
        if (changed) {
            active.clear();
            active.putAll(fetched);
        }
        return complete(changed, null);
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        for (Map<String, String> values : Arrays.asList(active, defaults)) {
            if (values.containsKey(key)) {
                try {
                    return Long.parseLong(values.get(key));
                } catch (NumberFormatException e) {
                    // not a whole number here: Firebase goes on to the next source
                }
            }
        }
        return 0L;
    }

    public boolean getBoolean(String key) {
        for (Map<String, String> values : Arrays.asList(active, defaults)) {
            String value = values.get(key);
            if (value != null) {
                if (TRUE.matcher(value).matches()) {
                    return true;
                } else if (FALSE.matcher(value).matches()) {
                    return false;
                }
            }
        }
        return false;
    }

    private String value(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.get(key);
    }

    private static Map<String, String> strings(Map<String, Object> values) {
        Map<String, String> strings = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // A byte[] becomes its identity string here, where Firebase decodes the bytes as text.
            strings.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return strings;
    }

    private <T> Task<T> complete(final T result, final Exception failure) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    source.setResult(result);
                } else {
                    source.setException(failure);
                }
            }
        });
        return source.getTask();
    }
}
