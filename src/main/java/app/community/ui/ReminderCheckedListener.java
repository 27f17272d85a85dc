/*
 * Reacts to the reminder switch. Turning it on enables the time inputs, schedules the reminder
 * through the fragment, enables BootReceiver and stops ReminderService. Turning it off disables
 * the inputs, cancels any pending reminder alarm, disables BootReceiver, clears the saved time,
 * resets the dropdowns to 12:00 PM and also stops ReminderService.
 */
package app.community.ui;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;

import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.receivers.BootReceiver;
import com.mitebex.bloodpressurediary.receivers.ReminderReceiver;
import com.mitebex.bloodpressurediary.services.ReminderService;
import com.mitebex.bloodpressurediary.ui.ReminderFragment;

public final class ReminderCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ReminderFragment fragment;

    public ReminderCheckedListener(ReminderFragment reminderFragment) {
        this.fragment = reminderFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ReminderFragment reminderFragment = this.fragment;
        if (z) {
            reminderFragment.setInputsEnabled(Boolean.TRUE);
            reminderFragment.scheduleReminder();
            ComponentName componentName = new ComponentName(reminderFragment.context, BootReceiver.class);
            PackageManager packageManager = reminderFragment.context.getPackageManager();
            // 1, 1 is COMPONENT_ENABLED_STATE_ENABLED with DONT_KILL_APP, so BootReceiver stays
            // enabled for as long as the reminder is on.
            packageManager.setComponentEnabledSetting(componentName, 1, 1);
            reminderFragment.context.stopService(new Intent(reminderFragment.context, ReminderService.class));
            return;
        }
        reminderFragment.setInputsEnabled(Boolean.FALSE);
        PendingIntent pendingIntent = reminderFragment.reminderIntent;
        // A reminder set on an earlier visit is looked up as scheduleReminder builds it.
        if (pendingIntent == null) {
            // FLAG_NO_CREATE returns null instead of creating an intent when no matching one is
            // registered, so when no reminder is set, nothing is created here just to be
            // cancelled.
            pendingIntent = PendingIntent.getBroadcast(reminderFragment.context, 280192,
                    new Intent(reminderFragment.context, ReminderReceiver.class), PendingIntent.FLAG_NO_CREATE);
        }
        // A null intent at this point means no alarm was found, so the cancel call is skipped.
        if (pendingIntent != null) {
            reminderFragment.alarmManager.cancel(pendingIntent);
        }
        Snackbar.make(reminderFragment.saveButton, "Reminder turned off successfully", Snackbar.LENGTH_SHORT).show();
        PackageManager disabledPackageManager = reminderFragment.context.getPackageManager();
        ComponentName disabledComponentName = new ComponentName(reminderFragment.context, BootReceiver.class);
        // 2 = COMPONENT_ENABLED_STATE_DISABLED, 1 = DONT_KILL_APP
        disabledPackageManager.setComponentEnabledSetting(disabledComponentName, 2, 1);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        SharedPreferences.Editor edit = reminderFragment.prefs.edit();
        edit.remove("hour");
        edit.remove("minute");
        edit.remove("time");
        edit.apply();
        // The false argument sets the text without filtering the dropdown's suggestion list; the
        // three calls restore the 12:00 PM default shown when no time is saved.
        reminderFragment.hourDropdown.setText("12", false);
        reminderFragment.minuteDropdown.setText("00", false);
        reminderFragment.amPmDropdown.setText("PM", false);
        reminderFragment.context.stopService(new Intent(reminderFragment.context, ReminderService.class));
    }
}
