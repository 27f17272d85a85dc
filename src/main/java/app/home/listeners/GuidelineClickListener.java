/*
 * Starts BPGuidelineActivity when the bound view is clicked, building the Intent from the held
 * HomeFragment's context and handing it to that fragment's openActivity method for launching.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.mitebex.bloodpressurediary.BPGuidelineActivity;
import com.mitebex.bloodpressurediary.ui.home.HomeFragment;

public final class GuidelineClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;

    @Override
    public final void onClick(View view) {
        HomeFragment guidelineClickListener = this.homeFragment;
        guidelineClickListener.openActivity(new Intent(guidelineClickListener.context, BPGuidelineActivity.class));
    }

    public GuidelineClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }
}
