package app.community;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Hooked to FirebaseFirestore's delete task.
 */
public class PostRemovedListener implements OnSuccessListener<Void> {
    public final PostAdapter adapter;
    public final int position;

    /**
     * Constructs a listener object with post adapter parent's posts and post IDs.
     *
     * @param adapter  To provide access to parent's posts and post IDs.
     * @param position Position of the item that has been clicked.
     */
    public PostRemovedListener(PostAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Removes the post and post ID from parent's posts and post IDs with its
     * position. Finally, notifies the parent's adapter about the changes made.
     *
     * @param result From parent's delete task.
     */
    @Override
    public void onSuccess(Void result) {
        PostAdapter postAdapter = adapter;
        int removedPosition = position;
        // position is an int, so remove(int) drops by index; an Integer would call remove(Object)
        // instead. Both lists lose the same index.
        postAdapter.posts.remove(removedPosition);
        postAdapter.postIds.remove(removedPosition);
        // The adapter wraps this same posts list, so notifying is enough to redraw.
        postAdapter.notifyDataSetChanged();
    }
}
