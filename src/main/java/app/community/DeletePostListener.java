package app.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.mitebex.bloodpressurediary.R;

/**
 * Hooked to delete post button. Opens up a dialog asking user for confirmation and
 * handles positive and negative dialog button clicks.
 */
public class DeletePostListener implements View.OnClickListener {
    public final PostAdapter adapter;
    public final int position;
    /**
     * Kept only as the anchor for the failure snackbar.
     */
    public final TextView deleteView;

    /**
     * Constructs a listener object with post adapter
     * parent's posts and post IDs.
     *
     * @param adapter    To provide access to parent's posts and post IDs.
     * @param position   Position of the item that has been clicked.
     * @param deleteView Clicked view used to show the error message on failure.
     */
    public DeletePostListener(PostAdapter adapter, int position, TextView deleteView) {
        this.adapter = adapter;
        this.position = position;
        this.deleteView = deleteView;
    }

    /**
     * Creates a dialog asking user for confirmation regarding delete.
     * On confirmation the post is deleted from Firestore with listeners
     * handling success and failure.
     * On cancel, the dialog does nothing.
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
                PostAdapter postAdapter = adapter;
                int itemPosition = position;
                TextView clickedView = deleteView;
                // The ID is read at confirm time using the position fixed at bind time, so the
                // lists must not have shifted in between.
                Task<Void> deleteTask = postAdapter.firestore.collection(postAdapter.context.getString(R.string.community_user_post)).document(postAdapter.postIds.get(itemPosition)).delete();
                PostRemovedListener onRemoved = new PostRemovedListener(postAdapter, itemPosition);
                PostDeleteFailureListener onError = new PostDeleteFailureListener(postAdapter, clickedView);
                // Both callbacks run on the main thread. The local lists change only after
                // Firestore reports success.
                deleteTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onRemoved)
                        .addOnFailureListener(TaskExecutors.MAIN_THREAD, onError);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // User clicked Cancel button.
            }
        });
        builder.create().show();
    }
}
