/*
 * Handles the click the same way as the plain plan screen's listener, but reads purchasedSku from
 * the gold subscription activity. Both build the store link through
 * CancelSubscriptionListener.openSubscriptionPage.
 */
package app.diary.core;

import android.view.View;

import com.mitebex.bloodpressurediary.SubscriptionGoldActivity;

/**
 * Click on the gold button of an active gold plan: opens the store's subscription page for the
 * purchased plan, where the user cancels it.
 */
public final class GoldCancelSubscriptionListener implements View.OnClickListener
{
    public final SubscriptionGoldActivity activity;

    public GoldCancelSubscriptionListener(SubscriptionGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CancelSubscriptionListener.openSubscriptionPage(activity, activity.purchasedSku);
    }
}
