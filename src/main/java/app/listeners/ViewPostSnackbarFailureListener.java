/*
 * Shows a generic error snackbar, anchored to the post text view, when a post-screen task fails.
 * The exception is not read, so every failure looks the same.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ViewPostActivity;

public final class ViewPostSnackbarFailureListener implements OnFailureListener {
  public final ViewPostActivity postActivity;

  public ViewPostSnackbarFailureListener(ViewPostActivity postActivity) {
    this.postActivity = postActivity;
  }

  @Override public final void onFailure(@NonNull Exception it) {
    Snackbar.make(postActivity.postTextView, "An error occurred. Please try again!",
            Snackbar.LENGTH_SHORT)
        .show();
  }
}
