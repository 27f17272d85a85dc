/*
 * Handles the welcome dialog's confirm button. The guidelines box must be ticked first and the
 * username field must not be empty. Only then is community_user_details queried for an existing
 * user with that name, and UsernameCheckListener receives the result on the main thread.
 */
package app.community.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.community.ActivityHelper;

import com.google.firebase.firestore.QuerySnapshot;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ui.CommunityFragment;

public final class UsernameValidationClickListener implements View.OnClickListener {
    public final CheckBox guidelinesCheckBox;
    public final CommunityFragment fragment;
    public final EditText usernameInput;

    public UsernameValidationClickListener(CommunityFragment communityFragment, CheckBox checkBox, EditText editText) {
        this.fragment = communityFragment;
        this.guidelinesCheckBox = checkBox;
        this.usernameInput = editText;
    }

    @Override
    public final void onClick(View view) {
        CommunityFragment communityFragment = this.fragment;
        CheckBox checkBox = this.guidelinesCheckBox;
        EditText editText = this.usernameInput;
        // The checkbox is checked before the text, so when both are missing only the guidelines
        // message is shown.
        if (!checkBox.isChecked()) {
            Snackbar.make(view, "Please read community guidelines to proceed!", Snackbar.LENGTH_SHORT).show();
        } else if (!ActivityHelper.isFieldEmpty(editText)) {
            // The name is taken exactly as typed, with no trimming, so "Ann" and "Ann " are
            // queried and saved as different names.
            String name = editText.getText().toString();
            // Looks for an existing user with the same name
            Task<QuerySnapshot> task = communityFragment.firestore.collection("community_user_details").whereEqualTo("username", name).limit(1L).get();
            // The clicked view is passed along so that a "name taken" snackbar can anchor to the
            // same button.
            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new UsernameCheckListener(communityFragment, name, view));
        } else {
            Snackbar.make(view, "Please enter username to proceed!", Snackbar.LENGTH_SHORT).show();
        }
    }
}
