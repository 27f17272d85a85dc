/*
 * Dialog button handler, used as the Subscribe Now choice in SaveRecordClickListener's limit
 * dialog, that opens SubscriptionGoldActivity through the held fragment's context and its
 * openActivity method.
 */
package app.home.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.mitebex.bloodpressurediary.SubscriptionGoldActivity;
import com.mitebex.bloodpressurediary.ui.home.HomeFragment;

public final class SubscribeDialogListener implements DialogInterface.OnClickListener {
    public final HomeFragment homeFragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HomeFragment subscribeDialogListener = this.homeFragment;
        subscribeDialogListener.openActivity(new Intent(subscribeDialogListener.context, SubscriptionGoldActivity.class));
    }

    public SubscribeDialogListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }
}
