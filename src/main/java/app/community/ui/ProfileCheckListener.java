package app.community.ui;

import c.c.e.x.h_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.mitebex.bloodpressurediary.ui.CommunityFragment;

/**
 * On completion, shows the welcome dialog only when both checks hold; does nothing when q() is
 * false.
 */
public final class ProfileCheckListener implements OnCompleteListener {
    public final CommunityFragment fragment;

    public ProfileCheckListener(CommunityFragment communityFragment) {
        this.fragment = communityFragment;
    }

    @Override
    public final void onComplete(Task task) {
        CommunityFragment communityFragment = this.fragment;
        // Users without stored community details are asked to pick a username
        if (task.q() && !((h_2) task.m()).a()) {
            communityFragment.showWelcomeDialog();
        }
    }
}
