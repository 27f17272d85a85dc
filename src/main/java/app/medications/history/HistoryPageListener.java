/*
 * Adds a later page of history to the fragment's lists. It moves the paging cursor to this page's
 * last document, then tells the adapter the data changed.
 */
package app.medications.history;

import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mitebex.bloodpressurediary.ui.history.HistoryFragment;

import java.util.List;

public class HistoryPageListener implements OnSuccessListener {
  public final HistoryFragment fragment;

  @Override
  public void onSuccess(Object object) {
    HistoryFragment fragment = this.fragment;
    QuerySnapshot task = (QuerySnapshot)object;
    fragment.progressBar.setVisibility(View.GONE);
    int count = task.size();
    // An empty page leaves queryHelper as it was, so the next tap runs the same query again.
    if (count > 0) {
      List<DocumentSnapshot> documentChanges = task.getDocuments();
      DocumentSnapshot lastDoc = documentChanges.get(task.size()-1);
      Query.Direction query =
          Query.Direction.DESCENDING;
      // The next page starts after the last loaded record
      fragment.queryHelper = fragment.firestore.collection("bp_records").whereEqualTo("user", fragment.firebaseAuth.getCurrentUser().getUid()).orderBy("timestamp", query).startAfter(lastDoc).limit(fragment.historyCount);
    }

    // Documents are added to the end of all three lists, which keeps them index-aligned with the
    // rows already shown.
    for (QueryDocumentSnapshot record: task) {
      fragment.recordList.add(record.getData());
      fragment.recordIds.add(record.getId());
      fragment.historyKeys.add(record.getId());
    }
    // configHelper must already hold the adapter from HistoryLoadListener. That adapter wraps
    // these same lists, so notifying it is enough to show the new rows.
    fragment.configHelper.notifyDataSetChanged();
  }

  public HistoryPageListener(HistoryFragment fragment) {
    this.fragment = fragment;
  }
}
