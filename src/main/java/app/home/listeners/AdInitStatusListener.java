/*
 * Handles the completion callback of Google Mobile Ads SDK initialization; callers share the
 * single static instance, and the callback only reads HomeFragment.defaultValue into a local.
 */
package app.home.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mitebex.bloodpressurediary.ui.home.HomeFragment;

public final class AdInitStatusListener implements OnInitializationCompleteListener {
    public static final AdInitStatusListener instance = new AdInitStatusListener();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        int value = HomeFragment.defaultValue;
    }
}
