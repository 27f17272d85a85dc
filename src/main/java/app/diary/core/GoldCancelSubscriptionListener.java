package app.diary.core;

import android.content.Intent;
import android.net.Uri;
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
        SubscriptionGoldActivity _activity = this.activity;

        Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                + _activity.purchasedSku + "&package=" + _activity.getPackageName());
        _activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
