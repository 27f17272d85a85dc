package app.listeners;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.community.ActivityHelper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.QuerySnapshot;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ViewPostActivity;

import java.util.Objects;

public final class UsernameSubmitListener implements View.OnClickListener
{
    public final ViewPostActivity activity;
    public final CheckBox guidelinesCheckBox;
    public final EditText usernameField;

    public UsernameSubmitListener(ViewPostActivity activity, CheckBox guidelinesCheckBox, EditText usernameField) {
        this.activity = activity;
        this.guidelinesCheckBox = guidelinesCheckBox;
        this.usernameField = usernameField;
    }

    @Override
    public final void onClick(View v) {
        ViewPostActivity _activity = this.activity;
        CheckBox guidelines = this.guidelinesCheckBox;
        EditText usernameField = this.usernameField;

        Objects.requireNonNull(_activity);

        // The guidelines are checked first, so an empty name with the box unticked shows only the
        // guidelines message.
        if (guidelines.isChecked()) {
            if (!ActivityHelper.isFieldEmpty(usernameField)) {
                String username = usernameField.getText().toString();

                // whereEqualTo matches the name exactly, case included, and limit 1 fetches at
                // most one document because only existence matters.
                Task<QuerySnapshot> task = _activity.firestore.collection(_activity.getString(R.string.community_user_details))
                        .whereEqualTo("username", username).limit(1L).get();

                // The clicked view is passed on so the checker's snackbars are anchored on the
                // same button.
                UsernameCheckListener onCompleteListener = new UsernameCheckListener(_activity, username, v);

                task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, onCompleteListener);
            } else {
                Snackbar.make(v, "Please enter username to proceed!", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(v, "Please read community guidelines to proceed!", Snackbar.LENGTH_SHORT).show();
        }
    }
}
