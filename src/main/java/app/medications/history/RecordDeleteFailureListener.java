/*
 * Runs when a record delete fails. It shows a retry message on the list. The lists are not
 * changed, so the row stays visible.
 */
package app.medications.history;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ui.history.HistoryFragment;

public final class RecordDeleteFailureListener implements OnFailureListener {
  public final HistoryFragment fragment;

  public RecordDeleteFailureListener(HistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onFailure(Exception object) {
    RecordDeleteFailureListener recordDeleteFailureListener = this;
    Snackbar.make(recordDeleteFailureListener.fragment.listView, "Failed to remove record. Please try again!", Snackbar.LENGTH_SHORT).show();
  }
}
