package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.AddMedication;
import com.mitebex.bloodpressurediary.MedicationActivity;
import com.mitebex.bloodpressurediary.services.MedicationService;

import c.c.e.x.g_2;

public final class MedicationReminderSuccessListener implements OnSuccessListener<g_2> {
  public final AddMedication medication;

  public final View view;

  public MedicationReminderSuccessListener(AddMedication medication, View view) {
    this.medication = medication;
    this.view = view;
  }

  @Override public final void onSuccess(@NonNull g_2 documentReference) {
    Snackbar.k(view, "Medication Reminder Set Successfully!", Snackbar.LENGTH_SHORT)
        .l();
    medication.startService(new Intent(medication, MedicationService.class));
    medication.startActivity(new Intent(medication, MedicationActivity.class));
  }
}
