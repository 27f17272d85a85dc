/*
 * Fills the medication list after the history query finishes. It rebuilds two parallel lists on
 * the activity, document data and document IDs at the same indexes, wraps them in a new
 * MedicationAdapter and sets the empty-state view. An empty result also disables the boot
 * receiver. The loading view is hidden, and the rating prompt runs whether or not the query
 * succeeded.
 */
package app.listeners;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.MedicationActivity;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.receivers.MedicationBootReceiver;

import app.community.MedicationAdapter;

import app.community.ActivityHelper;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public final class MedicationHistoryLoadListener implements OnCompleteListener {
  public final MedicationActivity medicationActivity;

  public MedicationHistoryLoadListener(MedicationActivity medicationActivity) {
    this.medicationActivity = medicationActivity;
  }

  @Override public final void onComplete(@NonNull Task task) {
    medicationActivity.loading.setVisibility(View.GONE);
    if (task.isSuccessful()) {
      // Both lists are cleared together and filled in one loop, so index i in medications and in
      // medicationIds always refers to the same document. MedicationItemClickListener depends on
      // this when it maps a row position to an ID.
      medicationActivity.medications.clear();
      medicationActivity.medicationIds.clear();
      for (QueryDocumentSnapshot document : (QuerySnapshot) task.getResult()) {
        medicationActivity.medications.add(document.getData());
        medicationActivity.medicationIds.add(document.getId());
      }
      // A new adapter is built on every successful load, over the same list objects the loop has
      // just refilled.
      medicationActivity.adapter = new MedicationAdapter(medicationActivity,
          medicationActivity.medicationIds, medicationActivity.medications);
      medicationActivity.medicinesList.setAdapter(medicationActivity.adapter);
      TextView emptyView = (TextView) medicationActivity.findViewById(R.id.empty);
      if (medicationActivity.medications.isEmpty()) {
        emptyView.setText(R.string.no_items_to_display);
        // Nothing to remind about: stop rescheduling reminders after boot.
        ComponentName receiver = new ComponentName(medicationActivity, MedicationBootReceiver.class);
        // DONT_KILL_APP keeps the running app process alive while the component state changes.
        medicationActivity.getPackageManager().setComponentEnabledSetting(receiver,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
      }
      // The text is set first, so the list shows the message whenever the adapter has no rows.
      medicationActivity.medicinesList.setEmptyView(emptyView);
      medicationActivity.adapter.notifyDataSetChanged();
    } else {
      Snackbar.make(medicationActivity.medicinesList, "An error occurred. Can't load history",
              Snackbar.LENGTH_SHORT)
          .show();
    }
    ActivityHelper.promptRating(medicationActivity, medicationActivity.vs);
  }
}
