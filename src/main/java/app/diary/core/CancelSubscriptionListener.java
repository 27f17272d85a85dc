package app.diary.core;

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
        SubscriptionActivity _activity = this.activity;

        Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                + _activity.purchasedSku + "&package=" + _activity.getPackageName());
        _activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
