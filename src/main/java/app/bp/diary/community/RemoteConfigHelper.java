/*
 * Wraps the shared Remote Config instance. init loads the bundled defaults and starts a fetch, and
 * getAdMode reads ad_mode from whichever values are active.
 */
package app.bp.diary.community;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mitebex.bloodpressurediary.R;

/**
 * Remote Config for the screens: the defaults shipped in res/xml/remote_config_defaults.xml hold
 * until fetched values are activated. The ad mode picks the ad network (0 = no ads).
 */
public class RemoteConfigHelper {
    public FirebaseRemoteConfig config;

    public void init(Context context) {
        // init must run before getAdMode, which otherwise dereferences a null config.
        config = FirebaseRemoteConfig.getInstance();
        config.setDefaultsAsync(R.xml.remote_config_defaults);
        config.fetchAndActivate();
    }

    public long getAdMode() {
        return config.getLong("ad_mode");
    }
}
