/*
 * Opens the AddMedication screen from MedicationActivity when the bound view is clicked, using the
 * stored activity both as the intent's context and as the one that launches it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.mitebex.bloodpressurediary.AddMedication;
import com.mitebex.bloodpressurediary.MedicationActivity;

import java.util.Objects;

public final class AddMedicationClickListener implements View.OnClickListener
{
    public final MedicationActivity activity;

    public AddMedicationClickListener(MedicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MedicationActivity _activity = this.activity;

        // Throws NullPointerException if the listener was built with a null activity, before any
        // intent is created.
        Objects.requireNonNull(_activity);

        Intent intent = new Intent(_activity, AddMedication.class);
        _activity.startActivity(intent);
    }
}
