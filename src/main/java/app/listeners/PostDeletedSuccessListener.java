/*
 * After a post is deleted, leaves the post screen as though the back button were pressed, since
 * the post it shows no longer exists.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.mitebex.bloodpressurediary.ViewPostActivity;

public final class PostDeletedSuccessListener implements OnSuccessListener<Void> {
  public final ViewPostActivity postActivity;

  public PostDeletedSuccessListener(ViewPostActivity postActivity) {
    this.postActivity = postActivity;
  }

  @Override public final void onSuccess(Void unused) {
    postActivity.onBackPressed();
  }
}
