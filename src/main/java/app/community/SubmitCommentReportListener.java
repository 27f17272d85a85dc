package app.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.mitebex.bloodpressurediary.R;

import java.util.HashMap;

/**
 * Report submitter to submit filled in report data to Firestore.
 * Displays toasts based on the status of the submission.
 */
public class SubmitCommentReportListener implements View.OnClickListener {
    public final CommentAdapter adapter;
    public final EditText reasonText;
    public final int position;
    public final Activity activity;
    public final AlertDialog dialog;

    /**
     * Constructs a listener with the comment adapter, the reason field, the item position,
     * the activity and the report dialog.
     *
     * @param adapter    To provide access to parent's comments and comment IDs.
     * @param reasonText Field holding the reason entered by the user.
     * @param position   Position of the item that has been clicked.
     * @param activity   Activity extracted from context for string resource access.
     * @param dialog     Modal dialog to be dismissed on report success.
     */
    public SubmitCommentReportListener(CommentAdapter adapter, EditText reasonText, int position, Activity activity, AlertDialog dialog) {
        this.adapter = adapter;
        this.reasonText = reasonText;
        this.position = position;
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Ensures reason is not empty, then submits the report to Firestore
     * and marks the comment as reported. Shows a toast on success and on error.
     *
     * @param view View that has been clicked.
     */
    @Override
    public void onClick(View view) {
        // An empty reason only shows a short snackbar (-1 is Snackbar.LENGTH_SHORT) and leaves the
        // dialog open.
        if (ActivityHelper.isFieldEmpty(reasonText)) {
            Snackbar.make(view, "Please enter reason to continue!", -1).show();
        } else {
            HashMap<String, Object> report = new HashMap<>();
            report.put("reason", reasonText.getText().toString());
            // position must still point at the same comment in commentIds; it was fixed when the
            // row was bound.
            report.put("comment_id", adapter.commentIds.get(position));
            report.put("timestamp", FieldValue.serverTimestamp());

            // The button stays off until the report fails, so a second tap sends no second report.
            view.setEnabled(false);
            // The report goes to its own collection, named by a string resource; add() gives it a
            // generated ID.
            Task<DocumentReference> reportTask = adapter.firestore.collection(activity.getString(R.string.community_comments_reports)).add(report);
            OnSuccessListener<DocumentReference> onReported = new OnSuccessListener<DocumentReference>() {

                @Override
                public void onSuccess(DocumentReference reference) {
                    Toast.makeText(adapter.context, "Comment has been reported successfully!", Toast.LENGTH_SHORT).show();
                    // After the dialog closes, the reported comment is removed from the local
                    // lists only.
                    dialog.cancel();

                    int removedPosition = position;
                    // comments and commentIds must stay index-aligned, so both lose the same
                    // index.
                    adapter.comments.remove(removedPosition);
                    adapter.commentIds.remove(removedPosition);
                    adapter.notifyDataSetChanged();
                }
            };
            OnFailureListener onError = new OnFailureListener() {

                @Override
                public void onFailure(Exception e) {
                    Toast.makeText(adapter.context, activity.getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();
                    view.setEnabled(true);
                }
            };
            // Callbacks run on the main thread because they show toasts and change the dialog and
            // the adapter.
            reportTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onReported)
                    .addOnFailureListener(TaskExecutors.MAIN_THREAD, onError);
            // Sent at once, without waiting for the report, and its outcome is not observed. It
            // reads commentIds before any success callback removes the entry.
            adapter.firestore.collection(adapter.context.getString(R.string.community_post_comments)).document(adapter.commentIds.get(position)).update("reported", Boolean.TRUE);
        }
    }
}
