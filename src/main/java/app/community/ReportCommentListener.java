package app.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mitebex.bloodpressurediary.R;

/**
 * Hooked to report button. Opens up a dialog asking user for
 * the reason for reporting the comment.
 */
public class ReportCommentListener implements View.OnClickListener {
    public final CommentAdapter adapter;
    /**
     * Fixed when the row is bound, and later used to index commentIds.
     */
    public final int position;

    /**
     * Constructs a listener object with comment adapter
     * parent's comments and comment IDs.
     *
     * @param adapter  To provide access to parent's comments and comment IDs.
     * @param position Position of the item that has been clicked.
     */
    public ReportCommentListener(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Creates a dialog asking user the reason for reporting the comment,
     * with a button that sends the report.
     *
     * @param view View that has been clicked.
     */
    @Override
    public void onClick(View view) {
        CommentAdapter commentAdapter = adapter;
        int itemPosition = position;
        // The adapter's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) commentAdapter.context;
        AlertDialog.Builder builder = new AlertDialog.Builder(commentAdapter.context);
        builder.setTitle("Report Comment");
        // Reuses the add-post dialog layout, changing only the hint and button text below. The
        // parent is null because the dialog supplies the window.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.community_add_post_dialog, null);
        builder.setView(dialogView);

        EditText reasonText = dialogView.findViewById(R.id.postEditText);
        reasonText.setHint("Why are you reporting this comment?");

        Button sendButton = dialogView.findViewById(R.id.savePostButton);
        sendButton.setText("Send Report");

        // The dialog is created before the button is wired so the submit listener can cancel it on
        // success.
        AlertDialog dialog = builder.create();
        sendButton.setOnClickListener(new SubmitCommentReportListener(commentAdapter, reasonText, itemPosition, activity, dialog));

        dialog.show();
    }
}
