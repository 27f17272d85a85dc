package app.community;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Hooked to FirebaseFirestore's delete task.
 */
public class CommentRemovedListener implements OnSuccessListener<Void> {
    public final CommentAdapter adapter;
    public final int position;
    public final String commentId;

    /**
     * Constructs a listener object with comment adapter parent's comments and comment IDs.
     *
     * @param adapter  To provide access to parent's comments and comment IDs.
     * @param position Position of the item that has been clicked.
     */
    public CommentRemovedListener(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
        this.commentId = adapter.commentIds.get(position);
    }

    /**
     * Removes the comment and comment ID from parent's comments and comment IDs with its
     * position. Finally, notifies the parent's adapter about the changes made.
     *
     * @param result From parent's delete task
     */
    @Override
    public void onSuccess(Void result) {
        CommentAdapter commentAdapter = adapter;
        int removedPosition = position;
        // An earlier delete that finished first may have shifted the lists, so the comment is
        // found again by its ID. A comment confirmed twice is already gone on the second success.
        removedPosition = commentAdapter.commentIds.indexOf(commentId);
        if (removedPosition < 0) {
            return;
        }
        // position is an int, so remove(int) drops by index; an Integer would call remove(Object)
        // instead. Both lists lose the same index to stay aligned.
        commentAdapter.comments.remove(removedPosition);
        commentAdapter.commentIds.remove(removedPosition);
        // The adapter wraps this same comments list, so notifying is enough to redraw.
        commentAdapter.notifyDataSetChanged();
    }
}
