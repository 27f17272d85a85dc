/*
 * Runs when Ok is tapped in the delete dialog. It deletes the Firestore document for the chosen
 * row and attaches listeners for success and failure on the main thread. The local lists are
 * changed only in RecordDeleteSuccessListener, after Firestore reports success.
 */
package app.medications.history;

import android.content.DialogInterface;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.mitebex.bloodpressurediary.ui.history.HistoryFragment;

public final class RecordDeleteConfirmListener implements DialogInterface.OnClickListener {
  public final HistoryFragment fragment;
  public final int position;

  public RecordDeleteConfirmListener(HistoryFragment fragment, int position) {
    this.fragment = fragment;
    this.position = position;
  }

  @Override
  public final void onClick(DialogInterface dialog, int n) {
    HistoryFragment fragment = this.fragment;
    int position = this.position;
    // The position indexes recordIds, which is in the same order as the rows the adapter shows.
    // recordIds therefore must still hold that position when Ok is tapped.
    Task recordRemovalTask =
        fragment.firestore.collection("bp_records").document(((String)fragment.recordIds.get(position))).delete();

    // The success listener copies the record ID when it is built, so it can find the row again
    // after the delete finishes.
    RecordDeleteSuccessListener successListener = new RecordDeleteSuccessListener(fragment, position);
    recordRemovalTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
    recordRemovalTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new RecordDeleteFailureListener(fragment));
  }
}
