package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mitebex.bloodpressurediary.HomeActivity;
import com.mitebex.bloodpressurediary.SubscriptionActivity;

import java.util.Objects;

public final class HomeNavigationListener2 implements View.OnClickListener
{
    public final SubscriptionActivity activity;

    public HomeNavigationListener2(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only the activity's context and startActivity are used, so the field is held in a plain
        // Activity local.
        Activity activity = this.activity;

        Objects.requireNonNull(activity);

        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }
}
