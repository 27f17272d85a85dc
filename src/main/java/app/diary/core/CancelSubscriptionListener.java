/*
 * Handles the click that sends a user to the Play Store's subscription management for the plan
 * held in the activity's purchasedSku. The gold screen's listener reuses openSubscriptionPage.
 */
package app.diary.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mitebex.bloodpressurediary.SubscriptionActivity;

/**
 * Click on the active plan's button: opens the store's subscription page for the purchased plan,
 * where the user cancels it.
 */
public final class CancelSubscriptionListener implements View.OnClickListener
{
    public final SubscriptionActivity activity;

    public CancelSubscriptionListener(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        openSubscriptionPage(activity, activity.purchasedSku);
    }

    /**
     * Opens the store's page for the subscription to that sku.
     */
    static void openSubscriptionPage(Activity activity, String sku) {
        // The sku and this app's package name go in as query parameters, so the store can open
        // that one subscription. A null sku is concatenated as the text null.
        Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                + sku + "&package=" + activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
