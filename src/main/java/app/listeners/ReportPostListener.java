package app.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.community.ActivityHelper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ViewPostActivity;

import java.util.HashMap;
import java.util.Objects;

public final class ReportPostListener implements View.OnClickListener {
    public final ViewPostActivity activity;
    public final EditText reasonField;
    public final AlertDialog dialog;

    public ReportPostListener(ViewPostActivity activity, EditText reasonField, AlertDialog dialog) {
        this.activity = activity;
        this.reasonField = reasonField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final ViewPostActivity _activity = this.activity;
        final EditText reason = this.reasonField;
        final AlertDialog dialog = this.dialog;

        Objects.requireNonNull(_activity);

        // An empty reason only shows a hint; nothing is written and the dialog stays open.
        if (ActivityHelper.isFieldEmpty(reason)) {
            Snackbar.make(v, "Please enter reason to continue!", Snackbar.LENGTH_SHORT).show();
        } else {
            HashMap<String, Object> report_data = new HashMap<>();
            report_data.put("reason", reason.getText().toString());
            report_data.put("post_id", _activity.postId);
            // serverTimestamp is a placeholder that Firestore replaces with the server's time when
            // the document is written, so the client clock is not used.
            report_data.put("timestamp", FieldValue.serverTimestamp());

            CollectionReference reportRef = _activity.firestore.collection(_activity.getString(R.string.community_post_reports));

            // add creates a document with a generated id, so each report is a separate document,
            // even for the same post.
            Task<DocumentReference> reportUpload = reportRef.add(report_data);

            OnSuccessListener<DocumentReference> reportSuccessListener = new ReportPostSuccessListener(_activity, dialog);

            reportUpload.addOnSuccessListener(TaskExecutors.MAIN_THREAD, reportSuccessListener);
            reportUpload.addOnFailureListener(TaskExecutors.MAIN_THREAD, new ViewPostReportFailureListener(_activity));

            // The post's reported flag is set at once, without waiting for the report write, and
            // this update has no result listeners.
            _activity.firestore.collection(_activity.getString(R.string.community_user_post))
                    .document(_activity.postId)
                    .update("reported", true);
        }
    }
}
