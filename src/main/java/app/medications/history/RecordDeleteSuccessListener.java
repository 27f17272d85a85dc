package app.medications.history;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ui.history.HistoryFragment;

public final class RecordDeleteSuccessListener implements OnSuccessListener {
  public final HistoryFragment fragment;
  public final int position;
  public final String recordId;

  public RecordDeleteSuccessListener(HistoryFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
    this.recordId = fragment.recordIds.get(position);
  }

  /**
   * Runs after the document is deleted. The same index is removed from all three parallel lists so
   * they stay aligned, then the adapter is refreshed.
   */
  @Override
  public final void onSuccess(Object object) {
    HistoryFragment fragment = this.fragment;
    int position = this.position;
    // An earlier delete that finished first may have shifted the lists, so the record is found
    // again by its ID. A record confirmed twice is already gone on the second success.
    position = fragment.recordIds.indexOf(recordId);
    if (position < 0) {
      return;
    }
    fragment.recordList.remove(position);
    fragment.recordIds.remove(position);
    fragment.historyKeys.remove(position);
    fragment.configHelper.notifyDataSetChanged();
    Snackbar.make(fragment.listView, "Record removed successfully!", Snackbar.LENGTH_SHORT).show();
  }
}
