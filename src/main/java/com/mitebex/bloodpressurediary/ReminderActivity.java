/*
 * Lets the user pick a daily reminder time in 12-hour form, schedules a repeating RTC_WAKEUP alarm
 * that broadcasts to ReminderReceiver, and stores the time in SharedPreferences. The presence of
 * the "hour" key marks a saved reminder. It decides whether the switch starts checked, whether the
 * inputs are enabled and which values the dropdowns show. Toggling the switch is handled by
 * ReminderToggleListener. addReminder schedules the alarm and also enables BootReceiver, so that
 * component is active after the device restarts.
 */
package com.mitebex.bloodpressurediary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.community.ActivityHelper;
import app.listeners.ReminderToggleListener;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.auth.FirebaseAuth;
import com.mitebex.bloodpressurediary.receivers.BootReceiver;
import com.mitebex.bloodpressurediary.receivers.ReminderReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReminderActivity extends AppCompatActivity {

    public AutoCompleteTextView hourDropdownInput;
    public AutoCompleteTextView minuteDropdownInput;
    public AutoCompleteTextView amPmDropdownInput;
    public SwitchMaterial reminderSwitch;
    public Button saveReminderButton;
    public FirebaseAuth auth;
    public AlarmManager alarmManager;
    public PendingIntent reminderIntent;
    /**
     * Opened on the same preferences file that the rate dialog edits in onOptionsItemSelected.
     */
    public SharedPreferences sharedPreferences;

    public List<String> hourList = new ArrayList<>();
    public List<String> minuteList = new ArrayList<>();
    /**
     * The labels compared against in scheduleReminder and stored under the "time" key.
     */
    public String[] amPmList = {"AM", "PM"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Reminders");
        }

        hourDropdownInput = findViewById(R.id.hourDropdown);
        minuteDropdownInput = findViewById(R.id.minuteDropdown);
        amPmDropdownInput = findViewById(R.id.amPmDropdown);
        reminderSwitch = findViewById(R.id.reminderSwitch);
        saveReminderButton = findViewById(R.id.saveReminderButton);

        auth = FirebaseAuth.getInstance();
        sharedPreferences = getSharedPreferences("com.mitebex.bloodpressurediary", MODE_PRIVATE);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // The switch is set before its listener is attached at the end of onCreate, so restoring
        // the saved state does not trigger ReminderToggleListener.
        if (sharedPreferences.contains("hour")) {
            reminderSwitch.setChecked(true);
            setFieldsEnabled(true);
        } else {
            setFieldsEnabled(false);
        }

        // Populate data in drop down list
        for(int i=0; i<=12;i++){
            // Produces 13 zero-padded hour entries, "00" through "12"; the minute loop produces
            // "00" through "59".
            hourList.add(String.format("%02d", i));
        }
        for(int i=0; i<=59;i++){
            minuteList.add(String.format("%02d", i));
        }

        ArrayAdapter<String> hourAdapter = new ArrayAdapter<String>(
                getApplicationContext(),
                R.layout.dropdown_menu_popup_item_1,
                hourList);
        hourDropdownInput.setAdapter(hourAdapter);

        // minutes dropdown items
        ArrayAdapter<String> minuteAdapter = new ArrayAdapter<String>(
                getApplicationContext(),
                R.layout.dropdown_menu_popup_item_1,
                minuteList);
        minuteDropdownInput.setAdapter(minuteAdapter);

        // AM PM dropdown items
        ArrayAdapter<String> amPmAdapter = new ArrayAdapter<String>(
                getApplicationContext(),
                R.layout.dropdown_menu_popup_item_1,
                amPmList);
        amPmDropdownInput.setAdapter(amPmAdapter);

        // Select default/saved values
        if (sharedPreferences.contains("hour")) {
            // The saved hour is in 24-hour form. For example, 21 with "PM" becomes 9 and is shown
            // as "09". A saved 12 with "PM" is shown unchanged as "12".
            String minute = String.format("%02d", sharedPreferences.getInt("minute", 0));
            String amPm = sharedPreferences.getString("time", "AM");
            int hour = sharedPreferences.getInt("hour", 0);
            if (amPm.equals("PM") && hour > 12) {
                hour = hour - 12;
            }
            String hourText = String.format("%02d", hour);

            // Passing false to setText keeps the AutoCompleteTextView from filtering or popping up
            // its list while the value is restored.
            hourDropdownInput.setText(hourText, false);
            minuteDropdownInput.setText(minute, false);
            amPmDropdownInput.setText(amPm, false);
        } else {
            // Without a saved reminder the form starts at 12:00 PM.
            hourDropdownInput.setText("12", false);
            minuteDropdownInput.setText("00", false);
            amPmDropdownInput.setText("PM", false);
        }

        // Attached last so the programmatic setChecked above does not reach the listener.
        reminderSwitch.setOnCheckedChangeListener(new ReminderToggleListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.rate: {
                // Uses the same preferences file name as in onCreate, so the rate dialog writes to
                // the store that holds the reminder keys.
                final SharedPreferences.Editor settings = getSharedPreferences("com.mitebex.bloodpressurediary", MODE_PRIVATE).edit();
                ActivityHelper.showRateDialog(this, settings);
                break;
            }
            case R.id.logout: {
                // After signing out, finish returns to whatever activity is below this one in the
                // back stack.
                FirebaseAuth.getInstance().signOut();
                finish();
                break;
            }
        }

        // Both handled items fall through to the superclass, which also handles items not listed
        // here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so it matches the click-handler signature. It schedules first, then enables the
     * boot receiver.
     */
    public void addReminder(View view) {
        // Set daily reminder
        scheduleReminder();

        // Enable boot receiver so that reminder can persists on device start/reboot.
        ComponentName receiver = new ComponentName(this, BootReceiver.class);
        PackageManager pm = getPackageManager();

        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Enables or disables the three dropdowns and the save button together. An unboxed null
     * Boolean would throw here.
     */
    public void setFieldsEnabled(Boolean value) {
        if(value){
            hourDropdownInput.setEnabled(true);
            minuteDropdownInput.setEnabled(true);
            amPmDropdownInput.setEnabled(true);
            saveReminderButton.setEnabled(true);
            return;
        }

        hourDropdownInput.setEnabled(false);
        minuteDropdownInput.setEnabled(false);
        amPmDropdownInput.setEnabled(false);
        saveReminderButton.setEnabled(false);
    }

    public void scheduleReminder() {
        // The dropdown texts are prefilled in onCreate with two-digit numbers; text that is not
        // numeric would throw NumberFormatException.
        int hour = Integer.parseInt(hourDropdownInput.getText().toString());
        int minute = Integer.parseInt(minuteDropdownInput.getText().toString());

        // Converts to 24-hour form. For example, 07 PM becomes 19, while 12 PM stays 12 and AM
        // hours are left as chosen.
        if(amPmDropdownInput.getText().toString().equals("PM") && hour < 12){
            hour += 12;
        }

        Intent intent = new Intent(this, ReminderReceiver.class);
        int id = 280192;

        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with this request code and intent
        // before a new one is created. Each save therefore works with one current reminder intent.
        reminderIntent = PendingIntent.getBroadcast(getApplicationContext(), id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Only the hour and minute are replaced. The date, seconds and milliseconds keep their
        // current values.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        long alarm_time = calendar.getTimeInMillis();

        // Alarm repeats every 24 hours.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarm_time, AlarmManager.INTERVAL_DAY, reminderIntent);

        // Save reminder time for future display
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The hour is stored in 24-hour form and the AM/PM label separately under "time". onCreate
        // reads these keys back to rebuild the dropdowns.
        editor.putInt("hour", hour);
        editor.putInt("minute", minute);
        editor.putString("time", amPmDropdownInput.getText().toString());
        editor.apply();
        Toast.makeText(this, "Reminder set successfully!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like the default back action.
        onBackPressed();
        return true;
    }

}
