/*
 * Runs when loading a page of history fails, whether the first page or a later one. It hides the
 * progress bar and shows an error Snackbar on the list. The lists and the paging cursor are left
 * as they were.
 */
package app.medications.history;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ui.history.HistoryFragment;

public final class HistoryLoadFailureListener implements OnFailureListener {
  public final HistoryFragment fragment;

  public HistoryLoadFailureListener(HistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFailure(Exception object) {
    HistoryFragment fragment = this.fragment;
    fragment.progressBar.setVisibility(View.GONE);
    Snackbar.make(fragment.listView, "An error occurred. Can't load history", Snackbar.LENGTH_SHORT).show();
  }
}
