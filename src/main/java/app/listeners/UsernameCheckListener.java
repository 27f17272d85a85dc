package app.listeners;

import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.QuerySnapshot;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ViewPostActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class UsernameCheckListener implements OnCompleteListener<QuerySnapshot> {
    public final ViewPostActivity activity;
    public final String username;
    public final View view;

    public UsernameCheckListener(ViewPostActivity activity, String username, View view) {
        this.activity = activity;
        this.username = username;
        this.view = view;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        ViewPostActivity _activity = this.activity;
        String username = this.username;
        View _v = this.view;

        if (task.isSuccessful()) {
            // An empty result means no document in the user details collection has this username,
            // so the name is free.
            if (task.getResult().isEmpty()) {

                Objects.requireNonNull(_activity);
                Map<String, Object> user = new HashMap<>();

                user.put("username", username);

                // The document id is the signed-in user's uid, so each user has one details
                // document, and set replaces all of its content; getCurrentUser must return a user
                // here.
                Task<Void> addUsername = _activity.firestore
                        .collection(_activity.getString(R.string.community_user_details))
                        .document(_activity.firebaseAuth.getCurrentUser().getUid())
                        .set(user);

                WelcomeCommunityUserListener onSuccessListener = new WelcomeCommunityUserListener(
                        _activity, username
                );

                addUsername.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onSuccessListener);
                addUsername.addOnFailureListener(TaskExecutors.MAIN_THREAD, new PostFailureListener(_activity));

                // The dialog is closed and the preference is written right away, before the write
                // above reports success or failure.
                _activity.alertDialog.cancel();

                SharedPreferences.Editor editor = _activity.preferences.edit();
                editor.putBoolean("first_time_community_user", false);
                editor.apply();

            } else {
                // Snackbars here are anchored on the view that was clicked.
                Snackbar.make(_v, "Sorry that username is already taken. 😥", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(_v, R.string.error_occurred, Snackbar.LENGTH_SHORT).show();
        }
    }
}
