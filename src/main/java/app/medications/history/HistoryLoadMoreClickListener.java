/*
 * Fetches the next page of history when the load-more control is tapped. It runs the query stored
 * in fragment.queryHelper and passes success to HistoryPageListener and failure to
 * HistoryLoadFailureListener, both on the main thread.
 */
package app.medications.history;

import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.mitebex.bloodpressurediary.ui.history.HistoryFragment;

public final class HistoryLoadMoreClickListener implements View.OnClickListener {
  public final HistoryFragment fragment;

  public HistoryLoadMoreClickListener(HistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    HistoryFragment fragment = this.fragment;
    fragment.progressBar.setVisibility(View.VISIBLE);
    // queryHelper stays null until the first page has loaded documents. Without it there is
    // nothing to run, so the spinner is hidden again straight away.
    if (fragment.queryHelper != null) {
      Task query = fragment.queryHelper.get();
      HistoryPageListener listener = new HistoryPageListener(fragment);
      query.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
      query.addOnFailureListener(TaskExecutors.MAIN_THREAD, new HistoryLoadFailureListener(fragment));
    } else {
      fragment.progressBar.setVisibility(View.GONE);
    }
  }
}
