package app.medications.history;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ui.history.HistoryFragment;

public final class RecordDeleteSuccessListener implements OnSuccessListener {
  public final HistoryFragment fragment;
  public final int position;

  public RecordDeleteSuccessListener(HistoryFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  /**
   * Runs after the document is deleted. The same index is removed from all three parallel lists so
   * they stay aligned, then the adapter is refreshed.
   */
  @Override
  public final void onSuccess(Object object) {
    HistoryFragment fragment = this.fragment;
    int position = this.position;
    fragment.recordList.remove(position);
    fragment.recordIds.remove(position);
    fragment.historyKeys.remove(position);
    fragment.configHelper.notifyDataSetChanged();
    Snackbar.make(fragment.listView, "Record removed successfully!", Snackbar.LENGTH_SHORT).show();
  }
}
