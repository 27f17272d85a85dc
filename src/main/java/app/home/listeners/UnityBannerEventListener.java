/*
 * Receives Unity banner callbacks; only a successful load acts, inserting the banner view into the
 * fragment's adLinearLayout, while the unload, show, click, hide and error callbacks do nothing.
 */
package app.home.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ui.home.HomeFragment;
import com.unity3d.services.banners.IUnityBannerListener;

public class UnityBannerEventListener implements IUnityBannerListener {
    public final HomeFragment homeFragment;

    public UnityBannerEventListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onUnityBannerLoaded(String placementId, View view) {
        ((ViewGroup) homeFragment.rootView.findViewById(R.id.adLinearLayout)).removeView(view);
        ((ViewGroup) homeFragment.rootView.findViewById(R.id.adLinearLayout)).addView(view);
    }

    @Override
    public void onUnityBannerUnloaded(String placementId) {

    }

    @Override
    public void onUnityBannerShow(String placementId) {
    }

    @Override
    public void onUnityBannerClick(String placementId) {

    }

    @Override
    public void onUnityBannerHide(String placementId) {

    }

    @Override
    public void onUnityBannerError(String message) {

    }

}
