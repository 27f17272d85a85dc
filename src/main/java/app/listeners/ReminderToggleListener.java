package app.listeners;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.mitebex.bloodpressurediary.ReminderActivity;
import com.mitebex.bloodpressurediary.receivers.BootReceiver;

public final class ReminderToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final ReminderActivity activity;

    public ReminderToggleListener(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean b) {
        ReminderActivity _activity = this.activity;

        if (b) {
            _activity.setFieldsEnabled(Boolean.TRUE);
            _activity.scheduleReminder();

            ComponentName receiver = new ComponentName(_activity, BootReceiver.class);
            PackageManager pm = _activity.getPackageManager();

            // Enabling the receiver component lets it receive broadcasts; DONT_KILL_APP keeps the
            // app process running while the component state changes.
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } else {
            _activity.setFieldsEnabled(Boolean.FALSE);

            PendingIntent alarmIntent = _activity.reminderIntent;
            // reminderIntent may be null, so cancel is called only when there is an intent to
            // cancel.
            if (alarmIntent != null) {
                _activity.alarmManager.cancel(alarmIntent);
            }

            Toast.makeText(_activity.getApplicationContext(), "Reminder turned off successfully", Toast.LENGTH_SHORT).show();

            ComponentName receiver = new ComponentName(_activity, BootReceiver.class);
            PackageManager pm = _activity.getPackageManager();

            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

            // All three keys are removed in one editor, so they are committed together; apply
            // writes asynchronously.
            SharedPreferences.Editor editor = _activity.sharedPreferences.edit();
            editor.remove("hour");
            editor.remove("minute");
            editor.remove("time");
            editor.apply();

            // The dropdowns go back to a 12:00 PM default, so the disabled fields no longer show
            // the cleared time.
            _activity.hourDropdownInput.setText("12");
            _activity.minuteDropdownInput.setText("00");
            _activity.amPmDropdownInput.setText("PM");
        }
    }
}
