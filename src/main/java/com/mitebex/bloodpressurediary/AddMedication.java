/*
 * Collects a medication schedule from a form and saves it as one new document in the Firestore
 * "medications" collection. onCreate binds the views, starts loading medication types into the
 * type field, and keeps the "daily" chip and the single-day chips from being checked together.
 * addReminderTime opens a 24-hour time picker whose result is handled by TimePickedListener, and
 * addMedication checks the form, gathers the name, type, description, checked days and time chips
 * into a map, and writes it for the signed-in user. The outcome is reported on the main thread by
 * the success and failure listeners.
 */
package com.mitebex.bloodpressurediary;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.FieldValue;

import app.community.ActivityHelper;
import app.listeners.AddRecordFailureListener;
import app.listeners.DayCheckedListener;
import app.listeners.MedicationReminderSuccessListener;
import app.listeners.TimePickedListener;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Field values are set in onCreate, so addMedication and addReminderTime rely on onCreate having
 * run first.
 */
public class AddMedication extends AppCompatActivity {

    public Calendar calendar;
    public Chip dailyChip, mondayChip, tuesdayChip, wednesdayChip,
            thursdayChip, fridayChip, saturdayChip, sundayChip;

    public ChipGroup timeChipGroup, daysChipGroup;
    public EditText medicationNameEditText, medicationDescriptionEditText;
    public AutoCompleteTextView medicationTypeAutoComplete;

    public FirebaseFirestore firestore;
    public FirebaseAuth firebaseAuth;

    public ActivityHelper autoCompleteHelper;
    public static final int NO_FLAG = 0;


    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like Back.
        onBackPressed();
        return true;
    }

    public void addMedication(View view) {

        Boolean isEntryComplete = true;
        // Checks run in order and only the first failure is shown, so an empty name hides a
        // missing day or time. Only the presence of time chips is checked, not their values.
        if (ActivityHelper.isFieldEmpty(medicationNameEditText)) {
            Snackbar.make(view, "Please enter medication name!", Snackbar.LENGTH_SHORT).show();
            isEntryComplete = false;
        } else if (daysChipGroup.getCheckedChipIds().isEmpty()) {
            Snackbar.make(view, "Please select medication days!", Snackbar.LENGTH_SHORT).show();
            isEntryComplete = false;
        } else if (timeChipGroup.getChildCount() < 1) {
            Snackbar.make(view, "Please add medication time!", Snackbar.LENGTH_SHORT).show();
            isEntryComplete = false;
        }

        if (isEntryComplete) {

            // Type and description go in as typed, even when empty, because only the name is
            // required.
            Map<String, Object> entry = new HashMap<>();

            entry.put("medication_name", medicationNameEditText.getText().toString());
            entry.put("medication_type", medicationTypeAutoComplete.getText().toString());
            entry.put("medication_description", medicationDescriptionEditText.getText().toString());


            // Every chip in the group is read, "daily" included, and its visible label is stored,
            // so renaming a chip changes the saved value.
            List<String> selectedDays = new ArrayList<>();
            for (int day = 0; day < daysChipGroup.getChildCount(); day++) {
                Chip chip = (Chip) daysChipGroup.getChildAt(day);
                if (chip.isChecked()) {
                    selectedDays.add(chip.getText().toString());
                }
            }

            entry.put("medication_days", selectedDays);

            // Every time chip is saved whether or not it is checked; there is no duplicate check,
            // so the same time can appear twice.
            List<String> times = new ArrayList<>();
            for (int t = 0; t < timeChipGroup.getChildCount(); t++) {
                Chip chip = (Chip) timeChipGroup.getChildAt(t);
                // Seconds are appended, so a chip reading 08:30 is stored as 08:30:00.
                times.add(chip.getText().toString() + ":00");
            }

            entry.put("medication_times", times);
            // The write time comes from the server clock, not the device.
            entry.put("timestamp", FieldValue.serverTimestamp());
            // Assumes a signed-in user; getCurrentUser() is not null-checked here.
            entry.put("user", firebaseAuth.getCurrentUser().getUid());

            // add() creates a document with a generated id, so submitting twice stores two
            // schedules.
            firestore.collection("medications").add(entry)
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new MedicationReminderSuccessListener(this, view))
                    .addOnFailureListener(TaskExecutors.MAIN_THREAD, new AddRecordFailureListener(view));
        }

    }

    public void addReminderTime(View view) {
        // calendar is read once in onCreate and never refreshed, so the picker starts at the time
        // the screen was opened.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The final true selects 24-hour mode.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickedListener(this),
                hour, minute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medication);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Add Medication Schedule");
        }

        // The helper and the Firestore instance must exist before loadMedicationTypes is called
        // below.
        autoCompleteHelper = new ActivityHelper(this);
        firestore = FirebaseFirestore.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();

        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String day = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
        String monthText = String.format("%02d", month);

        medicationTypeAutoComplete = findViewById(R.id.medicationTypeAutoComplete);
        autoCompleteHelper.loadMedicationTypes(medicationTypeAutoComplete, firestore);
        timeChipGroup = findViewById(R.id.timeChipGroup);
        daysChipGroup = findViewById(R.id.daysChipGroup);
        medicationNameEditText = (EditText) findViewById(R.id.medicationNameEditText);
        medicationDescriptionEditText = findViewById(R.id.medicationDescriptionEditText);

        Button addScheduleButton = findViewById(R.id.addMedicationButton);

        dailyChip = findViewById(R.id.daily);
        mondayChip = findViewById(R.id.monday);
        tuesdayChip = findViewById(R.id.tuesday);
        wednesdayChip = findViewById(R.id.wednesday);
        thursdayChip = findViewById(R.id.thursday);
        fridayChip = findViewById(R.id.friday);
        saturdayChip = findViewById(R.id.saturday);
        sundayChip = findViewById(R.id.sunday);

        // What happens when "daily" is checked is left to DayCheckedListener.
        dailyChip.setOnCheckedChangeListener(new DayCheckedListener(this));

        // Starts at index 1, so the first child of the day group gets no listener here; each other
        // chip unchecks "daily" when it is checked, for example picking Monday clears "daily".
        for (int d = 1; d < daysChipGroup.getChildCount(); d++) {
            Chip chip = (Chip) daysChipGroup.getChildAt(d);
            chip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking a day leaves "daily" as it is.
                    if (isChecked) {
                        dailyChip.setChecked(false);
                    }
                }
            });
        }

    }
}
