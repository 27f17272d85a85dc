/*
 * Click handler that starts the add-post flow. It reads the document in community_user_details
 * keyed by the signed-in user's uid, and AddPostDialogListener then chooses on the main thread
 * between the post dialog and the welcome dialog.
 */
package app.community.ui;

import android.view.View;

import com.google.firebase.firestore.DocumentSnapshot;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.mitebex.bloodpressurediary.ui.CommunityFragment;

public final class ProfileLoadClickListener implements View.OnClickListener {
    public final CommunityFragment fragment;

    public ProfileLoadClickListener(CommunityFragment communityFragment) {
        this.fragment = communityFragment;
    }

    @Override
    public final void onClick(View view) {
        CommunityFragment communityFragment = this.fragment;
        // getCurrentUser() is dereferenced directly, so a user must be signed in when the button
        // is clicked.
        Task<DocumentSnapshot> task = communityFragment.firestore.collection("community_user_details").document(communityFragment.auth.getCurrentUser().getUid()).get();
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new AddPostDialogListener(communityFragment));
    }
}
