package app.listeners;

import android.content.Intent;
import android.view.View;

import com.mitebex.bloodpressurediary.HomeActivity;
import com.mitebex.bloodpressurediary.SubscriptionGoldActivity;

import java.util.Objects;

public final class GoldSubscriptionHomeListener implements View.OnClickListener
{
    public final SubscriptionGoldActivity activity;

    public GoldSubscriptionHomeListener(SubscriptionGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SubscriptionGoldActivity _activity = this.activity;

        Objects.requireNonNull(_activity);

        Intent intent = new Intent(_activity, HomeActivity.class);
        // The key and the value are the same string; without this extra the launch would match the
        // plain return home done by HomeNavigationListener2.
        intent.putExtra("subscription_page", "subscription_page");
        _activity.startActivity(intent);
    }
}
