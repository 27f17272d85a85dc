package com.mitebex.bloodpressurediary.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.community.CommentFilter;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;

import com.mitebex.bloodpressurediary.R;

import java.util.Calendar;

/**
 * The system drops all alarms on reboot, so this re-arms the daily blood pressure reminder once
 * the plan check has run.
 */
public class BootReceiver extends BroadcastReceiver implements FragmentCallbacks {

    public Context context;
    public CommentFilter filter;

    @Override
    public void onReceive(Context context, Intent intent) {

        // We are only interested in the boot completed
        // system action
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            // Set context
            this.context = context;

            // context is stored before the filter is created because onFilterReady reads it.
            filter = new CommentFilter(context, this);

        }
    }

    @Override
    public void onFilterReady() {

        // Only if Gold Plan
        if (filter.isClean(context.getString(R.string.sub_gold_plan))) {

            SharedPreferences preferences = context.getSharedPreferences("com.mitebex.bloodpressurediary", Context.MODE_PRIVATE);
            // Because of this contains check, the 12 fallback for hour is never used. A missing
            // minute still falls back to 0.
            if (preferences.contains("hour")) {

                Intent alarmIntent = new Intent(context, ReminderReceiver.class);
                // Same request code and target as in ReminderService, so either path cancels and
                // replaces one shared PendingIntent instead of adding a second alarm.
                PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 280192, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                // Set the alarm to start at user preferred time
                Calendar calendar = Calendar.getInstance();
                // Seconds and milliseconds keep their current values. At 15:42:17.350 with 8:30
                // stored, the start is 08:30:17.350 today.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, preferences.getInt("hour", 12));
                calendar.set(Calendar.MINUTE, preferences.getInt("minute", 0));
                // A start already passed, like 08:30:17.350 above, moves to the same time tomorrow
                // so that the reminder does not go off at boot.
                if (calendar.before(Calendar.getInstance())) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }

                AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmPendingIntent);

            }

        }

    }
}
