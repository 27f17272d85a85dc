/*
 * Shows a post once its document has been read. If the post exists, the author's name, the post
 * text and the relative time are filled in and the comments are loaded. A missing post or a failed
 * read shows a snackbar instead and leaves the views unchanged.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ViewPostActivity;

import app.community.ActivityHelper;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

public final class ViewPostLoadListener implements OnCompleteListener {
  public final ViewPostActivity postActivity;

  public ViewPostLoadListener(ViewPostActivity postActivity) {
    this.postActivity = postActivity;
  }

  @Override public final void onComplete(@NonNull Task task) {
    if (task.isSuccessful()) {
      DocumentSnapshot post = (DocumentSnapshot) task.getResult();
      if (post.exists()) {
        // The author lookup is given user_id as a string and fills the username view itself.
        ActivityHelper.loadCommunityUserDetails(postActivity.getApplicationContext(), postActivity.usernameTextView,
            postActivity.firestore, post.get("user_id").toString());
        postActivity.postTextView.setText(post.get("post").toString());
        // Firestore returns server timestamps as Timestamp. getSeconds passes whole seconds since
        // the epoch and drops the nanoseconds.
        Timestamp timestamp = (Timestamp) post.get("timestamp");
        postActivity.postTimeTextView.setText(ActivityHelper.formatTimeAgo(timestamp.getSeconds()));
        postActivity.loadComments();
      } else {
        Snackbar.make(postActivity.postTimeTextView, "Sorry this post does not exists!",
                Snackbar.LENGTH_SHORT)
            .show();
      }
    } else {
      Snackbar.make(postActivity.postTimeTextView, "An error occurred. Please try again!",
              Snackbar.LENGTH_SHORT)
          .show();
    }
  }
}
