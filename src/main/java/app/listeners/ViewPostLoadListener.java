package app.listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ViewPostActivity;

import app.community.ActivityHelper;

import c.c.e.n;
import c.c.e.x.h_2;

public final class ViewPostLoadListener implements OnCompleteListener {
  public final ViewPostActivity postActivity;

  public ViewPostLoadListener(ViewPostActivity postActivity) {
    this.postActivity = postActivity;
  }

  @Override public final void onComplete(@NonNull Task task) {
    if (task.q()) {
      h_2 post = (h_2) task.m();
      if (post.a()) {
        ActivityHelper.loadUsername(postActivity.getApplicationContext(), postActivity.authorView,
            postActivity.firestore, post.b("user_id").toString());
        postActivity.postTextView.setText(post.b("post").toString());
        n timestamp = (n) post.b("timestamp");
        postActivity.timestampTextView.setText(ActivityHelper.formatTimestamp(timestamp.a));
        postActivity.loadComments();
      } else {
        Snackbar.k(postActivity.timestampTextView, "Sorry this post does not exists!",
                Snackbar.LENGTH_SHORT)
            .l();
      }
    } else {
      Snackbar.k(postActivity.timestampTextView, "An error occurred. Please try again!",
              Snackbar.LENGTH_SHORT)
          .l();
    }
  }
}
