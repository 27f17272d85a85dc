package app.home.listeners;

import android.util.Log;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.mitebex.bloodpressurediary.ui.home.HomeFragment;

import java.util.Map;

/**
 * Tracks whether the fragment's interstitial can be shown. Only a successful load that reports
 * isReady changes fragment state.
 */
public class InMobiInterstitialEventListener extends InterstitialAdEventListener {
    public final HomeFragment homeFragment;
    public InMobiInterstitialEventListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    /**
     * Notify the application that the ad is ready for display.
     */

    @Override
    public void onAdLoadSucceeded(Object ad, AdMetaInfo info) {
        InMobiInterstitial imInters = (InMobiInterstitial) ad;
        Log.d("ContentValues", "onAdLoadSuccessful with bid " + info.getBid());
        // Nothing in this listener sets inMobiReady back to false, not even dismissal or a display
        // failure.
        if (imInters.isReady()) {
            homeFragment.inMobiReady = true;
        }
    }

    /**
     * Notify the application that there was an error loading the ad.
     *
     * @param ad      The instance of {@link InMobiInterstitial} that triggered this callback.
     * @param reqStatus The reason why the ad couldn't be loaded.
     */

    @Override
    public void onAdLoadFailed(Object ad, InMobiAdRequestStatus reqStatus) {
        // A failed load is only logged; inMobiReady keeps its previous value.
        Log.d("ContentValues", "Unable to load interstitial ad (error message: " + reqStatus.getMessage());
    }

    @Override
    public void onAdFetchSuccessful(Object ad, AdMetaInfo adMetaInfo) {
        // A successful fetch only logs the bid; readiness waits for onAdLoadSucceeded.
        Log.d("ContentValues", "onAdFetchSuccessful with bid " + adMetaInfo.getBid());
    }


    /**
     * Notify the application that the ad will be displayed.
     *
     * @param inMobiInterstitial The instance of {@link InMobiInterstitial} that triggered this callback.
     */

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
        Log.d("ContentValues", "onAdWillDisplay interstitial");
    }

    /**
     * Notify the application that the ad has been displayed.
     *
     * @param inMobiInterstitial The instance of {@link InMobiInterstitial} that triggered this callback.
     */

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo info) {
        Log.d("ContentValues", "onAdDisplayed interstitial");
    }

    /**
     * Notify the application that there was an error displaying the ad.
     *
     * @param inMobiInterstitial The instance of {@link InMobiInterstitial} that triggered this callback.
     */

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        Log.d("ContentValues", "onAdDisplayFailed interstitial");
    }

    /**
     * Notify the application that the ad has been dismissed.
     *
     * @param inMobiInterstitial The instance of {@link InMobiInterstitial} that triggered this callback.
     */

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        Log.d("ContentValues", "onAdDismissed interstitial");
    }

    /**
     * Notify the application that the ad was interacted with
     */

    @Override
    public void onAdClicked(Object ad, Map<Object, Object> params) {
        // Calls params.size(), so this expects the SDK to pass a non-null map.
        Log.d("ContentValues", "onAdClicked " + params.size());
    }

    @Override
    public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> params) {
        Log.d("ContentValues", "onRewardsUnlocked " + params);
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        Log.d("ContentValues", "onUserWillLeaveApplication");
    }
}
