package app.listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ViewMedication;

/**
 * Reports a failed medication update or delete. The Snackbar is anchored to the name input, and
 * the exception is ignored.
 */
public final class MedicationUpdateFailureListener2 implements OnFailureListener
{
    public final ViewMedication medication;

    public MedicationUpdateFailureListener2(ViewMedication medication) {
        this.medication = medication;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        ViewMedication _medication = this.medication;

        Snackbar.make(_medication.medicationNameField, "An error occurred. Please try again!", Snackbar.LENGTH_SHORT).show();
    }
}
