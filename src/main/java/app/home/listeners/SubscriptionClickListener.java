/*
 * Opens SubscriptionGoldActivity when the bound view is clicked; the Intent uses the held
 * HomeFragment's context and is launched by the fragment's openActivity, as
 * SubscribeDialogListener does from a dialog.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.mitebex.bloodpressurediary.SubscriptionGoldActivity;
import com.mitebex.bloodpressurediary.ui.home.HomeFragment;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;

    @Override
    public final void onClick(View view) {
        HomeFragment subscriptionClickListener = this.homeFragment;
        subscriptionClickListener.openActivity(new Intent(subscriptionClickListener.context, SubscriptionGoldActivity.class));
    }

    public SubscriptionClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }
}
