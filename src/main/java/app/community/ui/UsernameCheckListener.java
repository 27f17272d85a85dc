/*
 * When the username query returns no match, it claims the name by writing it into the current
 * user's community_user_details document, closes the welcome dialog and clears the first-time
 * flag. When a match exists, it asks for another name and leaves the dialog open.
 */
package app.community.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.google.firebase.firestore.QuerySnapshot;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ui.CommunityFragment;

import common.util.MapHelper;

import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * Handles the username lookup started by UsernameValidationClickListener; nothing is shown when
 * the lookup failed.
 */
public final class UsernameCheckListener implements OnCompleteListener {
    public final CommunityFragment fragment;
    /**
     * The exact string that was queried, kept so that the same value is saved and then greeted.
     */
    public final String username;
    /**
     * The clicked button's view, used only to anchor the snackbar when the name is taken.
     */
    public final View view;

    public UsernameCheckListener(CommunityFragment communityFragment, String name, View anchorView) {
        this.fragment = communityFragment;
        this.username = name;
        this.view = anchorView;
    }

    @Override
    public final void onComplete(Task task) {
        CommunityFragment communityFragment = this.fragment;
        String name = this.username;
        View anchorView = this.view;
        if (task.isSuccessful()) {
            if (((QuerySnapshot) task.getResult()).isEmpty()) {
                HashMap details = MapHelper.hashMapOf("username", name);
                // set() without merge replaces the whole document with just the username, keyed by
                // auth uid, so each user has one details document holding only that field.
                Task<Void> saveTask = communityFragment.firestore.collection("community_user_details").document(communityFragment.auth.getCurrentUser().getUid()).set(details);
                WelcomeUsernameListener welcomeListener = new WelcomeUsernameListener(communityFragment, name);
                Executor executor = TaskExecutors.MAIN_THREAD;
                saveTask.addOnSuccessListener(executor, welcomeListener);
                saveTask.addOnFailureListener(executor, new UserDetailsFailureListener(communityFragment));
                // The dialog is closed and the flag written without waiting for the save; a failed
                // save is reported only through UserDetailsFailureListener.
                communityFragment.welcomeDialog.cancel();
                SharedPreferences.Editor edit = communityFragment.prefs.edit();
                edit.putBoolean("first_time_community_user", false);
                // commit() writes synchronously on the main thread before returning, unlike
                // apply().
                edit.commit();
                return;
            }
            Snackbar.make(anchorView, "Sorry that username is already taken. 😥", Snackbar.LENGTH_SHORT).show();
        }
    }
}
