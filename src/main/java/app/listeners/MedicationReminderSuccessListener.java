/*
 * Runs after a new medication reminder document is saved. It shows a confirmation snackbar on the
 * given view, starts MedicationService, then opens the medication list.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.AddMedication;
import com.mitebex.bloodpressurediary.MedicationActivity;
import com.mitebex.bloodpressurediary.services.MedicationService;

import com.google.firebase.firestore.DocumentReference;

public final class MedicationReminderSuccessListener implements OnSuccessListener<DocumentReference> {
  public final AddMedication medication;

  public final View view;

  public MedicationReminderSuccessListener(AddMedication medication, View view) {
    this.medication = medication;
    this.view = view;
  }

  @Override public final void onSuccess(@NonNull DocumentReference documentReference) {
    Snackbar.make(view, "Medication Reminder Set Successfully!", Snackbar.LENGTH_SHORT)
        .show();
    // The add-medication activity is the context here. It is not finished in this method, so it
    // stays on the back stack under the list that opens next.
    medication.startService(new Intent(medication, MedicationService.class));
    medication.startActivity(new Intent(medication, MedicationActivity.class));
  }
}
