/*
 * Long-running service that sets the daily blood-pressure reminder alarm. onCreate builds a
 * CommentFilter with this service as its callback, and the alarm is set in onFilterReady only when
 * the filter accepts the sub_gold_plan string and a preferred hour is saved.
 */
package com.mitebex.bloodpressurediary.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import app.community.CommentFilter;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;

import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.receivers.ReminderReceiver;

import java.util.Calendar;

public class ReminderService extends Service implements FragmentCallbacks {

    public CommentFilter filter;

    @Override
    public void onCreate() {
        super.onCreate();
        filter = new CommentFilter(this.getApplicationContext(), this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onFilterReady() {

        // Only if Gold Plan
        if (filter.isClean(getApplicationContext().getString(R.string.sub_gold_plan))) {

            SharedPreferences preferences = getSharedPreferences("com.mitebex.bloodpressurediary", MODE_PRIVATE);
            // No saved hour means no reminder was chosen, so no alarm is set.
            if (preferences.contains("hour")) {

                Intent alarmIntent = new Intent(this, ReminderReceiver.class);
                // Same request code as in BootReceiver. FLAG_CANCEL_CURRENT cancels any older
                // matching PendingIntent, so only one daily reminder alarm stays active.
                PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(this, 280192, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                // Set the alarm to start at user preferred time
                Calendar calendar = Calendar.getInstance();
                // Seconds and milliseconds keep their current values; only hour and minute are set
                // below.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, preferences.getInt("hour", 12));
                calendar.set(Calendar.MINUTE, preferences.getInt("minute", 0));
                // A start already passed today moves to the same time tomorrow.
                if (calendar.before(Calendar.getInstance())) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }

                AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                // RTC_WAKEUP follows wall-clock time and wakes the device. The repeat is one day,
                // and from API 19 repeating alarms may fire a little late.
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmPendingIntent);

            }

        }

    }
}
