package app.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.mitebex.bloodpressurediary.R;

/**
 * Hooked to delete comment button. Opens up a dialog asking user for confirmation and
 * handles positive and negative dialog button clicks.
 */
public class DeleteCommentListener implements View.OnClickListener {
    public final CommentAdapter adapter;
    public final int position;
    /**
     * Kept only as the anchor for the failure snackbar.
     */
    public final TextView deleteView;

    /**
     * Constructs a listener object with comment adapter
     * parent's comments and comment IDs.
     *
     * @param adapter    To provide access to parent's comments and comment IDs.
     * @param position   Position of the item that has been clicked.
     * @param deleteView Clicked view used to show the error message on failure.
     */
    public DeleteCommentListener(CommentAdapter adapter, int position, TextView deleteView) {
        this.adapter = adapter;
        this.position = position;
        this.deleteView = deleteView;
    }

    /**
     * Creates a dialog asking user for confirmation regarding delete.
     * If user clicks the positive button, the comment is deleted from Firestore
     * with listeners handling success and failure.
     *
     * @param view View that has been clicked.
     */
    @Override
    public void onClick(View view) {
        // Deleting happens only after the user confirms with Ok; Cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("Please confirm delete!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommentAdapter commentAdapter = adapter;
                int itemPosition = position;
                TextView clickedView = deleteView;
                // The ID is read at confirm time using the position fixed at bind time, so the
                // lists must not have shifted in between.
                Task<Void> deleteTask = commentAdapter.firestore.collection(commentAdapter.context.getString(R.string.community_post_comments)).document(commentAdapter.commentIds.get(itemPosition)).delete();
                CommentRemovedListener onRemoved = new CommentRemovedListener(commentAdapter, itemPosition);
                DeleteFailureListener onError = new DeleteFailureListener(commentAdapter, clickedView);
                // Both callbacks run on the main thread. The local lists change only after
                // Firestore reports success.
                deleteTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onRemoved)
                        .addOnFailureListener(TaskExecutors.MAIN_THREAD, onError);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                /* Do nothing here */
            }
        });
        builder.create().show();
    }
}
