package app.listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.MedicationActivity;
import com.mitebex.bloodpressurediary.ViewMedication;
import com.mitebex.bloodpressurediary.services.MedicationService;

import java.util.Objects;

public final class MedicationUpdateSuccessListener implements OnSuccessListener
{
    public final ViewMedication medication;
    public final View view;

    public MedicationUpdateSuccessListener(ViewMedication medication, View view) {
        this.medication = medication;
        this.view = view;
    }

    @Override
    public final void onSuccess(Object o) {
        ViewMedication _medication = this.medication;
        View _view = this.view;

        Objects.requireNonNull(_medication);

        // The snackbar is anchored on the view given at construction, not on a field of the
        // activity.
        Snackbar.make(_view, "Medication Updated Successfully!", Snackbar.LENGTH_SHORT).show();

        Intent starter = new Intent(_medication, MedicationService.class);
        // The service is started with no extras before this screen is left, using the same
        // ViewMedication as its context.
        _medication.startService(starter);

        Intent intent = new Intent(_medication, MedicationActivity.class);
        _medication.startActivity(intent);
    }
}
