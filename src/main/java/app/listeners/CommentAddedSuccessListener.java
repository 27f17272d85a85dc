package app.listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ViewPostActivity;

import c.c.e.x.g_2;

public final class CommentAddedSuccessListener implements OnSuccessListener<g_2> {
  public final ViewPostActivity postActivity;

  public CommentAddedSuccessListener(ViewPostActivity postActivity) {
    this.postActivity = postActivity;
  }

  @Override public final void onSuccess(@NonNull g_2 documentReference) {
    Snackbar.k(postActivity.commentEditText, "Comment added!", Snackbar.LENGTH_SHORT)
        .l();
    postActivity.commentEditText.setText("");
    postActivity.commentsAdapter.d();
    postActivity.loadComments();
  }
}
