/*
 * Failure callback for the username save in UsernameCheckListener. It only shows an error
 * snackbar; by the time it runs, the welcome dialog has already been cancelled and the first-time
 * flag cleared.
 */
package app.community.ui;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ui.CommunityFragment;

public final class UserDetailsFailureListener implements OnFailureListener {
    public final CommunityFragment fragment;

    public UserDetailsFailureListener(CommunityFragment communityFragment) {
        this.fragment = communityFragment;
    }

    @Override
    public final void onFailure(Exception exc) {
        Snackbar.make(this.fragment.rootView, "An error occurred. Please try again!", Snackbar.LENGTH_SHORT).show();
    }
}
