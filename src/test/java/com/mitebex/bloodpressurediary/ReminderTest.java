/*
 * Drives the reminder tab of HomeActivity under Robolectric and checks what lands in
 * SharedPreferences and in the shadow AlarmManager, then calls the reminder and boot receivers
 * directly. openReminder signs a user up, gives the gold plan and opens the tab. setTime writes
 * the three dropdown texts that the save and switch paths read. alarmHour and assertAlarmAhead
 * read the next scheduled alarm back as a local hour and as a delay from now. Tests whose outcome
 * depends on whether the chosen hour has already passed today first pin the clock near noon with
 * TestSupport.atNoon and put the default zone back in finally.
 */
package com.mitebex.bloodpressurediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.mitebex.bloodpressurediary.receivers.BootReceiver;
import com.mitebex.bloodpressurediary.receivers.ReminderReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The tests read the stored reminder back from this file under the keys hour, minute and time.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("com.mitebex.bloodpressurediary", Context.MODE_PRIVATE);
    /**
     * Shadow of the system AlarmManager; it lists the alarms that are set at that moment, so
     * cancelled ones drop out.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /**
     * The gold purchase is in the stub billing store before HomeActivity is built; each idle()
     * runs the callbacks that sign-up, activity setup and the tab click posted before the next
     * step reads the screen.
     */
    private HomeActivity openReminder() throws Exception {
        TestSupport.signUp("a@b.c", "secret1");
        TestSupport.givePlan("gold");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();
        activity.findViewById(R.id.navigation_reminder).performClick();
        TestSupport.idle();
        return activity;
    }

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Writes the dropdown texts directly instead of picking from their lists; the tests pass
     * two-digit text such as "09", matching what the screen itself shows ("12", "00").
     */
    private static void setTime(HomeActivity activity, String hour, String minute, String amPm) {
        ((TextView) activity.findViewById(R.id.hourDropdown)).setText(hour);
        ((TextView) activity.findViewById(R.id.minuteDropdown)).setText(minute);
        ((TextView) activity.findViewById(R.id.amPmDropdown)).setText(amPm);
    }

    /** A time already passed today is set for the next day, not fired at once. */
    private void assertAlarmAhead() {
        // Delay from now to the trigger, which must be above zero and at most one day; at noon,
        // 07:30 gives about 19.5 hours and 19:30 about 7.5.
        long ahead = alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(String.valueOf(ahead), ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
    }

    /**
     * Converts the trigger time to an hour of day in the default time zone, so the result moves
     * with the zone atNoon installs.
     */
    private int alarmHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    @Test
    public void switchingOnStoresTimeAndSetsDailyAlarmAndOffCancelsAndClears() throws Exception {
        HomeActivity activity = openReminder();
        assertFalse(activity.findViewById(R.id.saveReminderButton).isEnabled());

        // With untouched dropdowns, switching on stores the default 12:00 PM and sets exactly one
        // repeating RTC_WAKEUP alarm.
        activity.findViewById(R.id.reminderSwitch).performClick();
        TestSupport.idle();

        assertTrue(activity.findViewById(R.id.saveReminderButton).isEnabled());
        assertEquals(12, prefs.getInt("hour", -1));
        assertEquals(0, prefs.getInt("minute", -1));
        assertEquals("PM", prefs.getString("time", null));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());
        assertEquals(12, alarmHour());

        // The changed dropdowns are never saved: switching off removes the alarm and all three
        // keys and resets the dropdowns to 12 00 PM, whatever was typed.
        setTime(activity, "09", "45", "AM");
        activity.findViewById(R.id.reminderSwitch).performClick();
        TestSupport.idle();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(prefs.contains("hour") || prefs.contains("minute") || prefs.contains("time"));
        assertEquals("12", text(activity, R.id.hourDropdown));
        assertEquals("00", text(activity, R.id.minuteDropdown));
        assertEquals("PM", text(activity, R.id.amPmDropdown));
        assertFalse(activity.findViewById(R.id.saveReminderButton).isEnabled());

        // Set on one visit, switched off on a later one: the alarm goes too.
        activity.findViewById(R.id.reminderSwitch).performClick();
        activity.findViewById(R.id.navigation_home).performClick();
        TestSupport.idle();
        activity.findViewById(R.id.navigation_reminder).performClick();
        TestSupport.idle();
        // The alarm from the click before leaving the tab must survive the round trip, so that the
        // next switch-off has something to cancel.
        assertEquals(1, alarms.getScheduledAlarms().size());
        activity.findViewById(R.id.reminderSwitch).performClick();
        TestSupport.idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void hoursConvertTo24HourFormAndBackTo12HourForm() throws Exception {
        // At noon, 12:30 PM and 07:30 PM still lie ahead today, while 07:30 AM and 12:30 AM fall
        // on the next day; assertAlarmAhead covers both kinds.
        TimeZone zone = TestSupport.atNoon();
        try {
            HomeActivity activity = openReminder();
            activity.findViewById(R.id.reminderSwitch).performClick();
            // 12 AM maps to 0 and 12 PM stays 12; any other PM hour adds 12, so 07 PM becomes 19.
            String[][] cases = {
                    // entered hour, AM/PM, stored hour
                    {"12", "PM", "12"},
                    {"07", "PM", "19"},
                    {"07", "AM", "7"},
                    {"12", "AM", "0"},
            };
            // The switch is turned on only once, before the loop, so each case saves over the one
            // before it.
            for (String[] c : cases) {
                setTime(activity, c[0], "30", c[1]);
                activity.findViewById(R.id.saveReminderButton).performClick();
                TestSupport.idle();
                // The message names the case, for example "07PM", so a failure shows which row
                // broke.
                assertEquals(c[0] + c[1], Integer.parseInt(c[2]), prefs.getInt("hour", -1));
                assertEquals(c[0] + c[1], Integer.parseInt(c[2]), alarmHour());
                assertAlarmAhead();

                // Leaving the tab and coming back shows the stored time in 12-hour form again.
                activity.findViewById(R.id.navigation_home).performClick();
                TestSupport.idle();
                activity.findViewById(R.id.navigation_reminder).performClick();
                TestSupport.idle();
                assertEquals(c[0], text(activity, R.id.hourDropdown));
                assertEquals("30", text(activity, R.id.minuteDropdown));
                assertEquals(c[1], text(activity, R.id.amPmDropdown));
            }
        } finally {
            // Restores the zone even when an assertion fails, so later tests run in the real local
            // time.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void reminderReceiverPostsTheNotification() {
        // The receiver is invoked directly with an empty intent, without any alarm firing.
        new ReminderReceiver().onReceive(context, new Intent());

        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Blood Pressure Companion Diary", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Hi! Click to record your daily blood pressure", shadowOf(posted.get(0)).getContentText());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootReceiverReArmsTheStoredReminderOnlyForGold() throws Exception {
        // commit() writes synchronously, so the receiver can read the 19:05 PM reminder at once.
        prefs.edit().putInt("hour", 19).putInt("minute", 5).putString("time", "PM").commit();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

        // No plan has been given yet, so the boot broadcast must set no alarm.
        new BootReceiver().onReceive(context, boot);
        TestSupport.idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // With gold, the same boot intent recreates the daily alarm at hour 19 from the stored
        // values.
        TestSupport.givePlan("gold");
        new BootReceiver().onReceive(context, boot);
        TestSupport.idle();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getIntervalMs());
        assertEquals(19, alarmHour());

        // At noon a stored 07:30 AM has already passed, so the rearmed alarm must fall on the next
        // day, within one interval.
        TimeZone zone = TestSupport.atNoon();
        try {
            prefs.edit().putInt("hour", 7).putInt("minute", 30).putString("time", "AM").commit();
            new BootReceiver().onReceive(context, boot);
            TestSupport.idle();
            assertEquals(7, alarmHour());
            assertAlarmAhead();
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
