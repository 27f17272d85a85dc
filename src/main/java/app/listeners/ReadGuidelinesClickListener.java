/*
 * Opens CommunityGuidelineActivity on top of the post screen. CommunityUserCheckListener attaches
 * it to the guidelines link in its first-visit username dialog.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.mitebex.bloodpressurediary.CommunityGuidelineActivity;
import com.mitebex.bloodpressurediary.ViewPostActivity;

public final class ReadGuidelinesClickListener implements View.OnClickListener {
  public final ViewPostActivity postActivity;

  public ReadGuidelinesClickListener(ViewPostActivity postActivity) {
    this.postActivity = postActivity;
  }

  @Override public final void onClick(@NonNull View view) {
    postActivity.startActivity(new Intent(postActivity, CommunityGuidelineActivity.class));
  }
}
