package app.community.ui;

import android.view.View;

import c.c.e.x.h_2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.mitebex.bloodpressurediary.ui.CommunityFragment;

/**
 * Loads the current user's community_user_details entry and lets AddPostDialogListener choose
 * between the post dialog and the welcome dialog.
 */
public final class ProfileLoadClickListener implements View.OnClickListener {
    public final CommunityFragment fragment;

    public ProfileLoadClickListener(CommunityFragment communityFragment) {
        this.fragment = communityFragment;
    }

    @Override
    public final void onClick(View view) {
        CommunityFragment communityFragment = this.fragment;
        Task<h_2> task = communityFragment.firestore.a("community_user_details").k(communityFragment.auth.f.k1()).b();
        task.addOnCompleteListener(TaskExecutors.a, new AddPostDialogListener(communityFragment));
    }
}
