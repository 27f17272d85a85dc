package app.community.ui;

import com.google.firebase.firestore.DocumentSnapshot;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.mitebex.bloodpressurediary.ui.CommunityFragment;

/**
 * On completion, shows the welcome dialog only when both checks hold; does nothing when the task
 * failed.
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
        if (task.isSuccessful() && !((DocumentSnapshot) task.getResult()).exists()) {
            communityFragment.showWelcomeDialog();
        }
    }
}
