package app.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.CollectionReference;
import com.mitebex.bloodpressurediary.ViewMedication;
import com.mitebex.bloodpressurediary.receivers.MedicationReceiver;

import java.util.ArrayList;

public final class DeleteMedicationListener implements DialogInterface.OnClickListener
{
    public final ViewMedication medication;

    public DeleteMedicationListener(ViewMedication medication) {
        this.medication = medication;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ViewMedication _medication = this.medication;

        Snackbar.make(_medication.medicationDescriptionField, "Medication deleted successfully", Snackbar.LENGTH_SHORT).show();

        // Firestore returns stored integers as Long, so the list is read as Long and narrowed to
        // int for the request code below.
        ArrayList<Long> alarmIds = (ArrayList<Long>) _medication.medicationSnapshot.get("alarm_ids");

        for (Long alarm_id : alarmIds) {
            // To cancel an alarm, this PendingIntent must match the one the alarm was set with:
            // the same request code and an intent for MedicationReceiver. FLAG_UPDATE_CURRENT
            // returns that existing PendingIntent if there is one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    _medication,
                    alarm_id.intValue(),
                    new Intent(_medication, MedicationReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

            AlarmManager manager = (AlarmManager)_medication.getSystemService(Context.ALARM_SERVICE);

            // Cancelling through AlarmManager stops the scheduled alarm, and cancelling the
            // PendingIntent itself means it can no longer be sent.
            manager.cancel(pendingIntent);
            pendingIntent.cancel();
        }

        CollectionReference ref = _medication.fb.collection("medications");

        Task<Void> delete = ref.document(_medication.documentId).delete();

        MedicationSavedListener medicationSavedListener = new MedicationSavedListener(_medication);

        // On success the user is returned to MedicationActivity.
        delete.addOnSuccessListener(TaskExecutors.MAIN_THREAD, medicationSavedListener);

        delete.addOnFailureListener(TaskExecutors.MAIN_THREAD, new MedicationUpdateFailureListener2(_medication));
    }
}
