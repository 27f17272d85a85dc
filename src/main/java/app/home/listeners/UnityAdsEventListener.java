/*
 * Implements the Unity Ads listener interface with empty callbacks, so ready, start, finish and
 * error events for any placement are received but produce no action.
 */
package app.home.listeners;

import com.mitebex.bloodpressurediary.ui.home.HomeFragment;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsEventListener implements IUnityAdsListener {

    public UnityAdsEventListener(HomeFragment homeFragment) {
    }

    @Override
    public void onUnityAdsReady(String placementId) {
    }

    @Override
    public void onUnityAdsStart(String placementId) {
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
    }
}
