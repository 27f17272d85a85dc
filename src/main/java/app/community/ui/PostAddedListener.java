/*
 * Success callback for the post write started by PostSubmitClickListener: it confirms with a short
 * snackbar, closes the add-post dialog and reloads the post list.
 */
package app.community.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ui.CommunityFragment;

public final class PostAddedListener implements OnSuccessListener {
    public final CommunityFragment fragment;

    public PostAddedListener(CommunityFragment communityFragment) {
        this.fragment = communityFragment;
    }

    @Override
    public final void onSuccess(Object result) {
        CommunityFragment communityFragment = this.fragment;
        Snackbar.make(communityFragment.rootView, "Post added successfully!", Snackbar.LENGTH_SHORT).show();
        // confirmDialog was set by AddPostDialogListener before its save button could be pressed,
        // so it is present by the time this runs.
        communityFragment.confirmDialog.dismiss();
        communityFragment.loadCommunityPosts();
    }
}
