/*
 * Click handler that opens the guidelines screen from the community screen; the fragment is held
 * only to reach its context field and its startActivity method.
 */
package app.community.ui;

import android.content.Intent;
import android.view.View;

import com.mitebex.bloodpressurediary.CommunityGuidelineActivity;
import com.mitebex.bloodpressurediary.ui.CommunityFragment;

/**
 * Opens CommunityGuidelineActivity through the fragment's startActivity with an explicit intent.
 */
public final class GuidelinesClickListener implements View.OnClickListener {
    public final CommunityFragment fragment;

    public GuidelinesClickListener(CommunityFragment communityFragment) {
        this.fragment = communityFragment;
    }

    @Override
    public final void onClick(View view) {
        CommunityFragment communityFragment = this.fragment;
        // The intent is built from the fragment's stored context field, not from the clicked
        // view's context.
        communityFragment.startActivity(new Intent(communityFragment.context, CommunityGuidelineActivity.class));
    }
}
