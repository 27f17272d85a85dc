/*
 * Handles the first page of blood-pressure history. It fills the fragment's three parallel lists
 * and binds a new HistoryAdapter to them. It also stores in queryHelper the query for the page
 * that follows, which HistoryLoadMoreClickListener runs later. A rating prompt is offered on every
 * successful load.
 */
package app.medications.history;

import android.view.View;

import app.community.HistoryAdapter;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mitebex.bloodpressurediary.ui.history.HistoryFragment;

import java.util.List;

public final class HistoryLoadListener implements OnSuccessListener {
  public final HistoryFragment fragment;

  public HistoryLoadListener(HistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSuccess(Object object) {
    HistoryFragment fragment = this.fragment;
    QuerySnapshot task = (QuerySnapshot)object;
    fragment.progressBar.setVisibility(View.GONE);
    app.community.ActivityHelper.promptRating(fragment.context, fragment.remoteConfig);
    // The lists are cleared only when the page has documents. An empty result shows the no-items
    // text and leaves queryHelper unchanged.
    if (!task.isEmpty()) {
      fragment.recordList.clear();
      fragment.recordIds.clear();
      fragment.historyKeys.clear();
      List<DocumentSnapshot> documentChanges = task.getDocuments();
      // The cursor is the last document of this page; for example, with 20 documents it is the one
      // at index 19. The next query keeps the same user filter and order, and fetches up to
      // historyCount more.
      DocumentSnapshot lastDoc = documentChanges.get(task.size()-1);
      Query.Direction query =
          Query.Direction.DESCENDING;
      // The next page starts after the last loaded record
      fragment.queryHelper = fragment.firestore.collection("bp_records").whereEqualTo("user", fragment.firebaseAuth.getCurrentUser().getUid()).orderBy("timestamp", query).startAfter(lastDoc).limit(fragment.historyCount);
    } else {
      fragment.loadingTextView.setText("No items to display!");
    }

    // The three lists stay index-aligned. recordIds and historyKeys both hold the document IDs,
    // and recordList holds the field maps.
    for (QueryDocumentSnapshot record : task) {
      fragment.recordList .add(record.getData());
      fragment.recordIds.add(record.getId());
      fragment.historyKeys.add(record.getId());
    }
    // The adapter is stored in configHelper. HistoryPageListener and RecordDeleteSuccessListener
    // change the same lists and then call notifyDataSetChanged on it.
    HistoryAdapter adapter = new HistoryAdapter(fragment.context, fragment.historyKeys, fragment.recordList);
    fragment.configHelper = adapter;
    fragment.listView.setAdapter(adapter);
    fragment.listView.setEmptyView(fragment.loadingTextView);
    fragment.configHelper.notifyDataSetChanged();
  }
}
