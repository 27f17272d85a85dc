package app.listeners;

import android.widget.TextView;

import app.community.CommentAdapter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ViewPostActivity;

import java.util.Objects;

public final class CommentsLoadListener implements OnCompleteListener
{
    public final ViewPostActivity activity;

    public CommentsLoadListener(ViewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        ViewPostActivity _activity = this.activity;

        Objects.requireNonNull(_activity);

        if (task.isSuccessful()) {
            // Both lists are cleared together and refilled in the same loop, so index i in
            // comments always matches the document id at index i in commentIds.
            _activity.comments.clear();
            _activity.commentIds.clear();

            // Each document adds its field map and its id; an empty result leaves both lists
            // empty.
            for (QueryDocumentSnapshot comment : (QuerySnapshot) task.getResult()) {
                _activity.comments.add(comment.getData());
                _activity.commentIds.add(comment.getId());
            }

            // A new adapter is built on every load and stored on the activity, replacing the
            // previous one.
            _activity.commentAdapter = new CommentAdapter(_activity, _activity.commentIds, _activity.comments, _activity.firestore, _activity.userId);

            _activity.commentsListView.setAdapter(_activity.commentAdapter);

            TextView no_data = _activity.findViewById(R.id.empty);

            // The placeholder text is set only when there are no comments; setEmptyView then lets
            // the list show that view whenever the adapter is empty.
            if (_activity.comments.isEmpty()) {
                no_data.setText(R.string.no_comment);
            }

            _activity.commentsListView.setEmptyView(no_data);
            _activity.commentAdapter.notifyDataSetChanged();
        } else {
            Snackbar.make(_activity.rootView, "An error occurred. Can't load comments!", Snackbar.LENGTH_SHORT).show();
        }
    }
}
