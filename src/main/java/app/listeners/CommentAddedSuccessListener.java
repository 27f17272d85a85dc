/*
 * Runs after a comment document has been added: confirms with a snackbar, clears the comment box
 * so the same text is not sent again, then refreshes the comment list.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ViewPostActivity;

import com.google.firebase.firestore.DocumentReference;

public final class CommentAddedSuccessListener implements OnSuccessListener<DocumentReference> {
  public final ViewPostActivity postActivity;

  public CommentAddedSuccessListener(ViewPostActivity postActivity) {
    this.postActivity = postActivity;
  }

  @Override public final void onSuccess(@NonNull DocumentReference documentReference) {
    Snackbar.make(postActivity.commentEditText, "Comment added!", Snackbar.LENGTH_SHORT)
        .show();
    postActivity.commentEditText.setText("");
    // This runs before loadComments is called, so the redraw shows the adapter's data as it stands
    // at this point.
    postActivity.commentAdapter.notifyDataSetChanged();
    postActivity.loadComments();
  }
}
