/*
 * Success callback for the username save started in UsernameCheckListener. It greets the user on
 * the fragment's root view; for the name ann the snackbar reads "Welcome to the community @ann".
 */
package app.community.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ui.CommunityFragment;

public final class WelcomeUsernameListener implements OnSuccessListener {
    public final CommunityFragment fragment;
    public final String username;

    public WelcomeUsernameListener(CommunityFragment communityFragment, String name) {
        this.fragment = communityFragment;
        this.username = name;
    }

    @Override
    public final void onSuccess(Object result) {
        CommunityFragment communityFragment = this.fragment;
        String name = this.username;
        Snackbar.make(communityFragment.rootView, "Welcome to the community @" + name, Snackbar.LENGTH_SHORT).show();
    }
}
