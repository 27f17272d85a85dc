/*
 * Lets the user pick a daily reminder time in 12-hour form, save it in 24-hour form to shared
 * preferences, and schedule a repeating daily alarm aimed at ReminderReceiver. onViewCreated fills
 * the dropdowns, restores a saved time or shows the default 12:00 PM, and sets the switch and
 * input state from whether a saved hour exists. The switch and the save button hand off to
 * listener classes that get this fragment. scheduleReminder converts the time, sets the alarm,
 * stores the values and starts ReminderService. A subscription helper made in onAttach calls back
 * into enforceGoldSubscription, which leaves the screen when there is no gold subscription.
 */
package com.mitebex.bloodpressurediary.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.community.CommentFilter;
import app.community.ActivityHelper;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;
import app.community.ui.ReminderEnableClickListener;
import app.community.ui.ReminderCheckedListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.SubscriptionGoldActivity;
import com.mitebex.bloodpressurediary.receivers.ReminderReceiver;
import com.mitebex.bloodpressurediary.services.ReminderService;

import java.util.ArrayList;
import java.util.Calendar;

public class ReminderFragment extends Fragment implements FragmentCallbacks
{
    public Context context;
    public AutoCompleteTextView hourDropdown;
    public AutoCompleteTextView minuteDropdown;
    public AutoCompleteTextView amPmDropdown;
    public SwitchMaterial reminderSwitch;
    public Button saveButton;
    public AlarmManager alarmManager;
    /**
     * Rebuilt on each scheduleReminder call.
     */
    public PendingIntent reminderIntent;
    public ArrayList<String> hourOptions = new ArrayList<>();
    public ArrayList<String> minuteOptions = new ArrayList<>();
    public String[] amPmOptions = {"AM", "PM"};
    public CommentFilter subscriptionManager;
    public SharedPreferences prefs;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
        // This fragment is passed as the helper's FragmentCallbacks, which is how
        // enforceGoldSubscription can be reached.
        subscriptionManager = new CommentFilter(context, this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_reminder, container, false);
        return root;
    }

    @Override
    public void enforceGoldSubscription()
    {
        // Without the "gold" subscription the user is sent to SubscriptionGoldActivity and the
        // host activity is finished, so back does not return to this screen. With the subscription
        // nothing happens.
        if
        (
                !subscriptionManager
                        .filter
                        .isSubscribed("gold")
        )
        {
            Intent intent = new Intent(getActivity(), SubscriptionGoldActivity.class);
            startActivity(intent);

            if (getActivity() != null)
                getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        ActivityHelper.logPageView(FirebaseAnalytics.getInstance(context), "Reminder");

        hourDropdown = view.findViewById(R.id.hourDropdown);
        minuteDropdown = view.findViewById(R.id.minuteDropdown);
        amPmDropdown = view.findViewById(R.id.amPmDropdown);
        reminderSwitch = view.findViewById(R.id.reminderSwitch);
        saveButton = view.findViewById(R.id.saveReminderButton);
        // This is one app-wide preference file, not a per-account one. The "hour" key doubles as
        // the marker that a reminder has been saved.
        prefs = context.getSharedPreferences("com.mitebex.bloodpressurediary", Context.MODE_PRIVATE);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // A saved reminder shows the switch on with inputs enabled. Otherwise the inputs stay
        // disabled until the switch listener changes them.
        if (prefs.contains("hour"))
        {
            reminderSwitch.setChecked(true);
            setInputsEnabled(true);
        }
        else
        {
            setInputsEnabled(false);
        }

        // Hours run 00 to 12 and minutes 00 to 59. They are zero-padded to match the text that
        // scheduleReminder parses back.
        // The lists are fields and outlive a view recreated from the back stack, so they start over.
        hourOptions.clear();
        minuteOptions.clear();
        for (int index = 0; index <= 12; index++)
        {
            hourOptions.add(String.format("%02d", index));
        }

        for (int index = 0; index <= 59; index++)
        {
            minuteOptions.add(String.format("%02d", index));
        }

        ArrayAdapter<String> hourAdapter = new ArrayAdapter<>(context, R.layout.dropdown_menu_popup_item_1, hourOptions);
        hourDropdown.setAdapter(hourAdapter);

        ArrayAdapter<String> minuteAdapter = new ArrayAdapter<>(context, R.layout.dropdown_menu_popup_item_1, minuteOptions);
        minuteDropdown.setAdapter(minuteAdapter);

        ArrayAdapter<String> amPmAdapter = new ArrayAdapter<>(context, R.layout.dropdown_menu_popup_item_1, amPmOptions);
        amPmDropdown.setAdapter(amPmAdapter);

        if (prefs.contains("hour"))
        {
            // Example: a reminder saved for 7:05 PM is stored as hour 19, minute 5 and time "PM".
            // It comes back as "07", "05" and "PM".
            String prefMinute = String.format("%02d", prefs.getInt("minute", 0));
            String prefTime = prefs.getString("time", "AM");
            int prefHour = prefs.getInt("hour", 0);

            // The stored hour is in 24-hour form; show it in 12-hour form again
            if (prefTime.equals("PM") && prefHour > 12)
                prefHour -= 12;
            // Midnight is stored as 0 and shown as 12 AM.
            if (prefTime.equals("AM") && prefHour == 0)
                prefHour = 12;

            String prefHourStr = String.format("%02d", prefHour);
            // Passing false sets the text without filtering, so no suggestion popup opens.
            hourDropdown.setText(prefHourStr, false);
            minuteDropdown.setText(prefMinute, false);
            amPmDropdown.setText(prefTime, false);
        }
        else
        {
            // The default of 12 PM is noon.
            hourDropdown.setText("12", false);
            minuteDropdown.setText("00", false);
            amPmDropdown.setText("PM", false);
        }

        reminderSwitch.setOnCheckedChangeListener(new ReminderCheckedListener(this));
        saveButton.setOnClickListener(new ReminderEnableClickListener(this));
    }

    public void scheduleReminder()
    {
        // Parsing expects the zero-padded numbers the dropdowns hold. Other text would throw
        // NumberFormatException.
        int selectedHour = Integer.parseInt(hourDropdown.getText().toString());
        int selectedMinute = Integer.parseInt(minuteDropdown.getText().toString());

        // Example: "07" PM becomes 19, while "12" PM stays 12 for noon.
        if (amPmDropdown.getText().toString().equals("PM") && selectedHour < 12)
        {
            selectedHour += 12;
        }
        // 12 AM is midnight, hour 0.
        if (amPmDropdown.getText().toString().equals("AM") && selectedHour == 12)
        {
            selectedHour = 0;
        }

        Intent reminderIntentReceiver = new Intent(context, ReminderReceiver.class);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with this request code and
        // receiver before creating a new one, so the old PendingIntent stops working.
        reminderIntent = PendingIntent.getBroadcast(context, 280192,
                reminderIntentReceiver, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar calendar = Calendar.getInstance();
        // Only hour and minute are set afterward, so seconds and milliseconds keep their current
        // values.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.set(Calendar.MINUTE, selectedMinute);
        // A time already passed today starts tomorrow, so the alarm does not go off at once.
        if (calendar.before(Calendar.getInstance()))
        {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // RTC_WAKEUP counts in wall-clock time and wakes the device. After the first trigger the
        // alarm repeats every INTERVAL_DAY, which is 24 hours.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, reminderIntent);


        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("hour", selectedHour);
        editor.putInt("minute", selectedMinute);
        editor.putString("time", amPmDropdown.getText().toString());
        // commit writes synchronously before the service starts. Its boolean result is ignored.
        editor.commit();

        Intent reminderService = new Intent(context, ReminderService.class);
        context.startService(reminderService);

        Snackbar.make(saveButton, "Reminder set successfully!", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The three dropdowns and the save button are toggled together, and the reminder switch stays
     * usable so it can enable them again. The parameter is a boxed Boolean, so a null argument
     * would throw when unboxed.
     */
    public void setInputsEnabled(Boolean isEnabled)
    {
        if (isEnabled)
        {
            hourDropdown.setEnabled(true);
            minuteDropdown.setEnabled(true);
            amPmDropdown.setEnabled(true);
            saveButton.setEnabled(true);
        }
        else
        {
            hourDropdown.setEnabled(false);
            minuteDropdown.setEnabled(false);
            amPmDropdown.setEnabled(false);
            saveButton.setEnabled(false);
        }
    }
}
