/*
 * Once a task with no result value succeeds, greets the user with the username given at
 * construction, prefixed with @, in a snackbar anchored to the comment box.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ViewPostActivity;

public final class WelcomeCommunityUserListener implements OnSuccessListener<Void> {
  public final ViewPostActivity postActivity;

  public final String username;

  public WelcomeCommunityUserListener(ViewPostActivity postActivity, String username) {
    this.postActivity = postActivity;
    // The name is stored here rather than read from the task, since a Void result carries no data.
    this.username = username;
  }

  @Override public final void onSuccess(Void unused) {
    Snackbar.make(postActivity.commentEditText, "Welcome to the community @" + username,
            Snackbar.LENGTH_SHORT)
        .show();
  }
}
