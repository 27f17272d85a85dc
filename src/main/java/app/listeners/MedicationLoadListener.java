package app.listeners;

import android.content.Intent;

import app.community.ui.MedicationsFragment;
import com.mitebex.bloodpressurediary.MedicationActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ViewMedication;

import java.util.ArrayList;
import java.util.Objects;

public final class MedicationLoadListener implements OnCompleteListener
{
    public final ViewMedication medication;

    public MedicationLoadListener(ViewMedication medication) {
        this.medication = medication;
    }

    @Override
    public final void onComplete(Task task) {
        ViewMedication _medication = this.medication;

        Objects.requireNonNull(_medication);

        if (task.isSuccessful()) {
            // The snapshot is kept on the activity so that later steps, such as
            // DeleteMedicationListener reading alarm_ids, use the same loaded data.
            _medication.medicationSnapshot = (DocumentSnapshot) task.getResult();

            if (_medication.medicationSnapshot.exists()) {
                // Each of these fields must be present, because calling toString on an absent
                // field throws NullPointerException.
                _medication.getSupportActionBar().setTitle(_medication.medicationSnapshot.get("medication_name").toString());
                _medication.medicationNameField.setText(_medication.medicationSnapshot.get("medication_name").toString());
                // The false argument sets the dropdown text without filtering its list of
                // suggestions.
                _medication.medicationTypeField.setText(_medication.medicationSnapshot.get("medication_type").toString(), false);
                _medication.medicationDescriptionField.setText(_medication.medicationSnapshot.get("medication_description").toString());

                ArrayList<String> medication_times = (ArrayList<String>) _medication.medicationSnapshot.get("medication_times");

                // Only the first five characters of each stored time are shown. For example, a
                // value that starts with "08:30" shows as "08:30", the same HH:mm form
                // TimeSetListener produces. A string shorter than five characters would throw.
                for (String time : medication_times) {
                    final Chip chip = (Chip) _medication.getLayoutInflater().inflate(R.layout.custom_chip, null);
                    chip.setText(time.substring(0, 5));
                    _medication.timeGroup.addView(chip);
                    // Chips built here use ChipRemoveListener, so tapping a chip's close icon
                    // removes that chip from timeGroup.
                    chip.setOnCloseIconClickListener(new ChipRemoveListener(_medication, chip));
                }

                ArrayList<String> medication_days = (ArrayList<String>) _medication.medicationSnapshot.get("medication_days");

                // Each stored name is compared with eight fixed strings; at most one matches, and
                // an unrecognised name selects nothing. "Daily" selects its own control, not the
                // seven weekdays.
                for (String day : medication_days) {
                    if (day.equals("Daily")) {
                        _medication.selectDay(R.id.daily);
                    }
                    if (day.equals("Monday")) {
                        _medication.selectDay(R.id.monday);
                    }
                    if (day.equals("Tuesday")) {
                        _medication.selectDay(R.id.tuesday);
                    }
                    if (day.equals("Wednesday")) {
                        _medication.selectDay(R.id.wednesday);
                    }
                    if (day.equals("Thursday")) {
                        _medication.selectDay(R.id.thursday);
                    }
                    if (day.equals("Friday")) {
                        _medication.selectDay(R.id.friday);
                    }
                    if (day.equals("Saturday")) {
                        _medication.selectDay(R.id.saturday);
                    }
                    if (day.equals("Sunday")) {
                        _medication.selectDay(R.id.sunday);
                    }
                }
            } else {
                // Starting MedicationActivity does not finish this screen; the new screen only
                // covers it.
                Snackbar.make(_medication.rootView, "Medication not found!", Snackbar.LENGTH_SHORT).show();
                Intent intent = new Intent(_medication.getApplicationContext(), MedicationActivity.class);
                _medication.startActivity(intent);
            }
        } else {
            // A failed task leaves the fields and medicationSnapshot as they were.
            Snackbar.make(_medication.rootView, R.string.error_occurred, Snackbar.LENGTH_SHORT).show();
        }
    }
}
