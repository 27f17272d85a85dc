/*
 * Robolectric tests of how the app picks and runs an ad network from the Remote Config ad_mode
 * value. start signs a user up, sets ad_mode and opens the reading screen through
 * RecordReadingTest.start. Each mode test checks that only one network's SDK is set up. The gold
 * test checks that a subscriber gets no ads and no counters, and the last test follows the
 * interstitial counter kept in preferences across three saves.
 */
package com.mitebex.bloodpressurediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.inmobi.sdk.InMobiSdk;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.home.listeners.UnityAdsEventListener;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    static Activity start(int adMode) {
        TestSupport.signUp("a@b.com", "secret1");
        // Set before the screen opens, because the ad setup under test happens while it starts.
        FirebaseRemoteConfig.setFetchedValues(Map.of("ad_mode", adMode));
        return RecordReadingTest.start();
    }

    @Test
    public void unityModeSetsUpOnlyUnity() {
        start(1);
        assertTrue(UnityAds.isInitialized());
        // Mode 1 also installs the app's own UnityAdsEventListener.
        assertTrue(UnityAds.getListener() instanceof UnityAdsEventListener);
        assertNull(MobileAds.getInitializationListener());
        assertFalse(InMobiSdk.isSDKInitialized());
    }

    @Test
    public void adMobModeSetsUpOnlyAdMob() {
        Activity activity = start(2);
        assertTrue(MobileAds.getInitializationListener() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.admobView).getVisibility());
        assertFalse(UnityAds.isInitialized());
        assertFalse(InMobiSdk.isSDKInitialized());
    }

    @Test
    public void inMobiModeSetsUpOnlyInMobi() {
        Activity activity = start(3);
        assertTrue(InMobiSdk.isSDKInitialized());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adContainer).getVisibility());
        assertFalse(UnityAds.isInitialized());
        assertNull(MobileAds.getInitializationListener());
    }

    @Test
    public void goldSubscriberGetsNoAdsAndNoCounts() throws Exception {
        // The plan is given before start, so the screen already knows the user is gold when it
        // sets up ads, and mode 2 has no effect.
        TestSupport.givePlan("gold");
        Activity activity = start(2);
        assertNull(MobileAds.getInitializationListener());
        assertEquals(View.GONE, activity.findViewById(R.id.adLinearLayout).getVisibility());
        RecordReadingTest.save(activity, "120", "80", "70", "");
        assertFalse(RecordReadingTest.prefs(activity).contains("interstitial_count"));
        // Neither counter key exists, so for a gold user saving skips the ad counting altogether.
        assertFalse(RecordReadingTest.prefs(activity).contains("added_records"));
    }

    @Test
    public void everyThirdSaveShowsTheInterstitialAndResetsTheCount() {
        Activity activity = start(1);
        final List<String> errors = new ArrayList<>();
        // Replaces the app's listener so that Unity errors are collected into errors. A requested
        // ad shows up through that message.
        UnityAds.setListener(new IUnityAdsListener() {
            public void onUnityAdsReady(String placementId) {
            }

            public void onUnityAdsStart(String placementId) {
            }

            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            }

            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                errors.add(message);
            }
        });
        RecordReadingTest.save(activity, "120", "80", "70", "");
        RecordReadingTest.save(activity, "120", "80", "70", "");
        // The default of -1 makes a missing key fail. After two saves the counter holds 2 and no
        // ad has been requested.
        assertEquals(2, RecordReadingTest.prefs(activity).getInt("interstitial_count", -1));
        assertTrue(errors.isEmpty());
        RecordReadingTest.save(activity, "120", "80", "70", "");
        // showAd(1) loads the Unity video placement; the stand-in has no ad and says so.
        assertEquals(List.of("No ad to show for placement video"), errors);
        // The third save shows the ad and writes 0, so counting starts over.
        assertEquals(0, RecordReadingTest.prefs(activity).getInt("interstitial_count", -1));
    }
}
