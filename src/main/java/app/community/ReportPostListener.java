package app.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mitebex.bloodpressurediary.R;

/**
 * Hooked to report button. Opens up a dialog asking user for
 * the reason for reporting the post.
 */
public class ReportPostListener implements View.OnClickListener {
    public final PostAdapter adapter;
    /**
     * Fixed when the row is bound, and later used to index postIds.
     */
    public final int position;

    /**
     * Constructs a listener object with post adapter
     * parent's posts and post IDs.
     *
     * @param adapter  To provide access to parent's posts and post IDs.
     * @param position Position of the item that has been clicked.
     */
    public ReportPostListener(PostAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Creates a dialog asking user the reason for reporting the post,
     * with a button that sends the report.
     *
     * @param view View that has been clicked.
     */
    @Override
    public void onClick(View view) {
        PostAdapter postAdapter = adapter;
        int itemPosition = position;
        // The adapter's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) postAdapter.context;
        AlertDialog.Builder builder = new AlertDialog.Builder(postAdapter.context);
        builder.setTitle("Report Post");

        // Reuses the add-post dialog layout, changing only the hint and button text below. The
        // parent is null because the dialog supplies the window.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.community_add_post_dialog, null);
        builder.setView(dialogView);

        EditText reasonText = dialogView.findViewById(R.id.postEditText);
        reasonText.setHint("Why are you reporting this post?");

        Button sendButton = dialogView.findViewById(R.id.savePostButton);
        sendButton.setText("Send Report");

        // The dialog is created before the button is wired so the submit listener can cancel it on
        // success.
        AlertDialog dialog = builder.create();
        sendButton.setOnClickListener(new SubmitPostReportListener(postAdapter, reasonText, itemPosition, activity, dialog));

        dialog.show();
    }
}
