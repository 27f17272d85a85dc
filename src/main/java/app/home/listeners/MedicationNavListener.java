/*
 * Starts MedicationActivity when the bound view is clicked, creating the Intent with the held
 * HomeFragment's context and passing it to that fragment's openActivity method.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.mitebex.bloodpressurediary.MedicationActivity;
import com.mitebex.bloodpressurediary.ui.home.HomeFragment;

public final class MedicationNavListener implements View.OnClickListener {
    public final HomeFragment homeFragment;

    @Override
    public final void onClick(View view) {
        HomeFragment medicationNavListener = this.homeFragment;
        medicationNavListener.openActivity(new Intent(medicationNavListener.context, MedicationActivity.class));
    }

    public MedicationNavListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }
}
