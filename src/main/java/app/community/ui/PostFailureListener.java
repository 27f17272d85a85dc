/*
 * Failure callback for the post write started by PostSubmitClickListener; it only shows an error
 * snackbar and does not dismiss the dialog, so the typed text stays in place for another try.
 */
package app.community.ui;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ui.CommunityFragment;

public final class PostFailureListener implements OnFailureListener {
    public final CommunityFragment fragment;

    public PostFailureListener(CommunityFragment communityFragment) {
        this.fragment = communityFragment;
    }

    @Override
    public final void onFailure(Exception exc) {
        Snackbar.make(this.fragment.rootView, "An error occurred. Please try again!", Snackbar.LENGTH_SHORT).show();
    }
}
