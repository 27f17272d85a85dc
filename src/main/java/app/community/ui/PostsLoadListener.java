/*
 * Completion callback for a query of community posts. On success it rebuilds the fragment's two
 * parallel lists, one of document data and one of document ids, wraps them in a new PostAdapter
 * and attaches that adapter to the list view with an empty-state text view. On failure it only
 * shows an error snackbar.
 */
package app.community.ui;

import android.widget.TextView;

import app.community.PostAdapter;

import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ui.CommunityFragment;

import java.util.Iterator;

/**
 * Rebuilds the post list from the task result when it succeeded; otherwise only shows an error
 * snackbar.
 */
public final class PostsLoadListener implements OnCompleteListener {
    public final CommunityFragment fragment;

    public PostsLoadListener(CommunityFragment communityFragment) {
        this.fragment = communityFragment;
    }

    @Override
    public final void onComplete(Task task) {
        CommunityFragment communityFragment = this.fragment;
        if (task.isSuccessful()) {
            // Both lists are cleared first, so a reload (such as the one PostAddedListener
            // triggers after a save) replaces the posts instead of appending duplicates.
            communityFragment.postItems.clear();
            communityFragment.stringItems.clear();
            // 8 is View.GONE: the spinner is hidden as soon as results arrive, even when there are
            // none.
            communityFragment.progressBar.setVisibility(8);
            Iterator iterator = ((QuerySnapshot) task.getResult()).iterator();
            while (iterator.hasNext()) {
                QueryDocumentSnapshot document = (QueryDocumentSnapshot) iterator.next();
                // Data and id are added in the same step, so index i of postItems and index i of
                // stringItems always describe the same post.
                communityFragment.postItems.add(document.getData());
                communityFragment.stringItems.add(document.getId());
            }
            // A fresh adapter is built on every successful load and replaces the one stored on the
            // fragment.
            PostAdapter postAdapter = new PostAdapter(communityFragment.context, communityFragment.stringItems, communityFragment.postItems, communityFragment.firestore, communityFragment.userId);
            communityFragment.forumAdapter = postAdapter;
            communityFragment.forumListView.setAdapter(postAdapter);
            TextView textView = (TextView) communityFragment.rootView.findViewById(R.id.empty);
            // With zero posts the message both fills the empty view and appears as a long
            // snackbar; with one or more posts the empty view's text is left unchanged.
            if (communityFragment.postItems.isEmpty()) {
                textView.setText(R.string.no_posts_available);
                Snackbar.make(communityFragment.rootView, R.string.no_posts_available, Snackbar.LENGTH_LONG).show();
            }
            communityFragment.forumListView.setEmptyView(textView);
            communityFragment.forumAdapter.notifyDataSetChanged();
            return;
        }
        Snackbar.make(communityFragment.rootView, "An error occurred. Can't load posts!", Snackbar.LENGTH_SHORT).show();
    }
}
