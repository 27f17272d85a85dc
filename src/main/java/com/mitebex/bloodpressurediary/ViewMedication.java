/*
 * Edits one medication document, named by the "medication_id" extra, in the Firestore
 * "medications" collection. onCreate starts the load with MedicationLoadListener, and selectDay
 * lets that kind of external code check a day chip by its id. Times are added through a
 * TimePickerDialog reporting to TimeSetListener. saveChanges validates the form, collects the chip
 * texts and updates the same document. The menu's delete item asks for confirmation before
 * DeleteMedicationListener runs. The activity finishes on pause, so unsaved edits are dropped when
 * it leaves the foreground.
 */
package com.mitebex.bloodpressurediary;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.DocumentSnapshot;
import app.listeners.DeleteMedicationListener;
import app.listeners.MedicationLoadListener;
import app.listeners.MedicationUpdateFailureListener;
import app.listeners.MedicationUpdateSuccessListener;
import app.listeners.NoOpDialogListener;
import app.listeners.TimeSetListener;
import app.community.ActivityHelper;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ViewMedication extends AppCompatActivity {

    public FirebaseFirestore fb;
    public EditText medicationNameField;
    public AutoCompleteTextView medicationTypeField;
    public EditText medicationDescriptionField;
    public Button addMedicationButton;
    public ChipGroup timeGroup;
    public ChipGroup daysGroup;

    public Calendar calendar;
    public ActivityHelper formHandler;
    public DocumentSnapshot medicationSnapshot;

    public String documentId;
    public View rootView;

    public static final int DEFAULT_ID = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_medication);
        rootView = findViewById(android.R.id.content);

        // Show the up button in the action bar.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        Intent intent = getIntent();
        // Every read, update and delete in this activity targets this id, so the extra must be
        // supplied by the caller.
        documentId = intent.getStringExtra("medication_id");

        formHandler = new ActivityHelper(this);
        fb = FirebaseFirestore.getInstance();
        FirebaseAuth.getInstance();

        // Date fields
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String DATE_LABEL = String.format("%02d", day);
        String MONTH_LABEL = String.format("%02d", month);

        medicationTypeField = findViewById(R.id.medicationTypeAutoComplete);
        // Fills the type dropdown using the Firestore instance created just above, which is why
        // that instance is set first.
        formHandler.loadMedicationTypes(medicationTypeField, fb);

        timeGroup = findViewById(R.id.timeChipGroup);
        daysGroup = findViewById(R.id.daysChipGroup);

        medicationNameField = findViewById(R.id.medicationNameEditText);
        medicationDescriptionField = findViewById(R.id.medicationDescriptionEditText);
        addMedicationButton = findViewById(R.id.addMedicationButton);

        // Fetch medication data
        fb.collection("medications").document(documentId).get().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new MedicationLoadListener(this));
    }

    /**
     * The picker opens at the hour and minute captured when calendar was created in onCreate, not
     * at the moment of the click, and uses 24-hour mode.
     */
    public void addReminderTime(View view){
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(ViewMedication.this, new TimeSetListener(this), hour, minute, true);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * The id must belong to a Chip in this layout; otherwise findViewById returns null and
     * setChecked throws.
     */
    public void selectDay(int id){
        Chip chip = findViewById(id);
        chip.setChecked(true);
    }

    public void saveChanges(View view){
        Boolean cancel = false;

        // The checks run in order and only the first failing one shows its message: name, then at
        // least one checked day, then at least one time chip.
        if (ActivityHelper.isFieldEmpty(medicationNameField)) {
            Snackbar.make(view, "Please enter medication name!", Snackbar.LENGTH_SHORT).show();
            cancel = true;
        }
        else if(daysGroup.getCheckedChipIds().isEmpty()){
            Snackbar.make(view, "Please select medication days!", Snackbar.LENGTH_SHORT).show();
            cancel = true;
        }
        else if(timeGroup.getChildCount() < 1){
            Snackbar.make(view, "Please add medication time!", Snackbar.LENGTH_SHORT).show();
            cancel = true;
        }

        if(!cancel){
            Map<String, Object> data = new HashMap<>();
            data.put("medication_name", medicationNameField.getText().toString());
            data.put("medication_type", medicationTypeField.getText().toString());
            data.put("medication_description", medicationDescriptionField.getText().toString());

            int chipCount = daysGroup.getChildCount();
            ArrayList<String> daysList = new ArrayList<>();

            for(int i=0; i<chipCount; i++){
                // Every child of daysGroup is cast to Chip. The text of each checked chip, not its
                // id, is what gets stored.
                Chip days_button = (Chip) daysGroup.getChildAt(i);
                if(days_button.isChecked()){
                    daysList.add(days_button.getText().toString());
                }
            }
            data.put("medication_days", daysList);

            chipCount = timeGroup.getChildCount();
            ArrayList<String> timeList = new ArrayList<>();

            for(int i=0; i<chipCount; i++){
                Chip time_button = (Chip) timeGroup.getChildAt(i);
                String text = time_button.getText().toString();
                // Every time chip is included and gets seconds appended; for example, a chip
                // reading 08:30 is stored as 08:30:00.
                timeList.add(text+":00");
            }
            data.put("medication_times", timeList);

            // update writes only the listed keys and leaves other fields of the document
            // unchanged. It fails if the document no longer exists, which reaches
            // MedicationUpdateFailureListener.
            fb.collection("medications").document(documentId).update(data)
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new MedicationUpdateSuccessListener(this, view))
                    .addOnFailureListener(TaskExecutors.MAIN_THREAD, new MedicationUpdateFailureListener(view));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.medication_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.deleteMedication: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete medication?");

                builder.setPositiveButton("Yes", new DeleteMedicationListener(this));
                // The negative button uses a shared no-op listener, so cancelling only dismisses
                // the dialog.
                builder.setNegativeButton("Cancel", NoOpDialogListener.instance);

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }

        // Items not handled by the switch, including Up, fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Any pause, including moving to another activity, ends this screen.
        finish();
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Opens MedicationActivity; the onPause override then finishes this screen.
        startActivity(new Intent(this, MedicationActivity.class));
        return true;
    }

}
