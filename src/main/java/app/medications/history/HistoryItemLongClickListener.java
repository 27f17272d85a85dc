/*
 * On a long press of a history row, asks the user to confirm deleting that row. The row position
 * is captured in RecordDeleteConfirmListener, which runs on Ok; Cancel uses the shared
 * CancelClickListener. The dialog is built on fragment.activity, which must already be set.
 */
package app.medications.history;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.mitebex.bloodpressurediary.ui.history.HistoryFragment;

public final class HistoryItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
  public final HistoryFragment fragment;

  public HistoryItemLongClickListener(HistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onItemLongClick(AdapterView adapterView, View view, int n, long l) {
    AlertDialog.Builder builder;
    HistoryFragment fragment = this.fragment;
    builder = new AlertDialog.Builder(fragment.activity);
    builder.setTitle("Delete history item?");
    builder.setPositiveButton("Ok", new RecordDeleteConfirmListener(fragment, n));
    builder.setNegativeButton("Cancel", CancelClickListener.instance);
    builder.create().show();

    // Returning false reports the long press as not handled.
    return false;
  }
}
