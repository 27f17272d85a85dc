package app.listeners;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.mitebex.bloodpressurediary.MedicationActivity;
import com.mitebex.bloodpressurediary.ViewMedication;

import java.util.Objects;

public final class MedicationSavedListener implements OnSuccessListener
{
    public final ViewMedication medication;

    public MedicationSavedListener(ViewMedication medication) {
        this.medication = medication;
    }

    @Override
    public final void onSuccess(Object o) {
        ViewMedication _medication = this.medication;

        // Throws NullPointerException before navigating if the listener was built without an
        // activity.
        Objects.requireNonNull(_medication);

        Intent intent = new Intent(_medication, MedicationActivity.class);
        _medication.startActivity(intent);
    }
}
