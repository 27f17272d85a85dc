/*
 * Opens ViewMedication for the tapped row, passing that row's document ID under the extra key
 * medication_id.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.mitebex.bloodpressurediary.MedicationActivity;
import com.mitebex.bloodpressurediary.ViewMedication;

public final class MedicationItemClickListener implements AdapterView.OnItemClickListener {
  public final MedicationActivity medicationActivity;

  public MedicationItemClickListener(MedicationActivity medicationActivity) {
    this.medicationActivity = medicationActivity;
  }

  @Override public final void onItemClick(@NonNull AdapterView<?> parent, @NonNull View view,
      int position, long id) {
    Intent intent = new Intent(medicationActivity, ViewMedication.class);
    // position indexes medicationIds, which is filled in the same order as the adapter's data, so
    // tapping the third row (position 2) opens the third loaded document.
    intent.putExtra("medication_id", medicationActivity.medicationIds.get(position));
    medicationActivity.startActivity(intent);
  }
}
