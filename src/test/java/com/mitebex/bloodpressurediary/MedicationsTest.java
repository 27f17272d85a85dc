package com.mitebex.bloodpressurediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.Chip;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.mitebex.bloodpressurediary.receivers.MedicationBootReceiver;
import com.mitebex.bloodpressurediary.receivers.MedicationReceiver;
import com.mitebex.bloodpressurediary.services.MedicationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.community.MedicationAdapter;

@RunWith(RobolectricTestRunner.class)
public class MedicationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Test
    public void unpaidUserOpeningMedicationsIsSentToGoldScreen() {
        TestSupport.signUp("pat@example.com", "secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();
        home.findViewById(R.id.medicationButton).performClick();
        MedicationActivity medications = Robolectric.buildActivity(MedicationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        assertEquals(SubscriptionGoldActivity.class.getName(),
                shadowOf(medications).getNextStartedActivity().getComponent().getClassName());
        assertTrue(medications.isFinishing());
    }

    @Test
    public void goldUserAddsEditsAndDeletesMedicationWithItsAlarms() throws Exception {
        String uid = TestSupport.signUp("pat@example.com", "secret1");
        TestSupport.givePlan("gold");
        AddMedication add = Robolectric.buildActivity(AddMedication.class).setup().get();
        TestSupport.idle();
        assertEquals(5, add.medicationTypeAutoComplete.getAdapter().getCount());
        add.medicationNameEditText.setText("Aspirin");
        add.mondayChip.performClick();
        add.addReminderTime(add.timeChipGroup);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        add.findViewById(R.id.addMedicationButton).performClick();
        TestSupport.idle();
        DocumentSnapshot saved = medications().get(0);
        assertEquals(Arrays.asList("Aspirin", "Tablet", Arrays.asList("Monday"), Arrays.asList("08:05:00"), uid),
                Arrays.asList(saved.get("medication_name"), saved.get("medication_type"),
                        saved.get("medication_days"), saved.get("medication_times"), saved.get("user")));

        // The save starts the service, which sets the weekly alarm and stores its id.
        Robolectric.buildService(MedicationService.class, shadowOf(add).getNextStartedService()).create()
                .startCommand(0, 1);
        TestSupport.idle();
        ScheduledAlarm alarm = shadowOf(alarmManager).getScheduledAlarms().get(0);
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        assertEquals(Collections.singletonList((long) shadowOf(alarm.operation).getRequestCode()),
                medications().get(0).get("alarm_ids"));

        // The alarm's intent reaches the receiver, which posts the notification.
        new MedicationReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Time for your medication", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Aspirin", posted.extras.getString(Notification.EXTRA_TEXT));

        ViewMedication view = Robolectric.buildActivity(ViewMedication.class,
                new Intent(app, ViewMedication.class).putExtra("medication_id", saved.getId())).setup().get();
        TestSupport.idle();
        assertEquals("Aspirin", view.medicationNameField.getText().toString());
        assertTrue(((Chip) view.findViewById(R.id.monday)).isChecked());
        assertEquals("08:05", ((TextView) view.timeGroup.getChildAt(0)).getText().toString());
        view.medicationNameField.setText("Aspirin 100");
        view.findViewById(R.id.addMedicationButton).performClick();
        TestSupport.idle();
        assertEquals("Aspirin 100", medications().get(0).get("medication_name"));
        assertEquals(Arrays.asList("08:05:00"), medications().get(0).get("medication_times"));

        shadowOf(view).clickMenuItem(R.id.deleteMedication);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(medications().isEmpty());
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void adapterShowsTwelveHourTimesAndDailyOrNamedDayChips() {
        ArrayList<Map<String, Object>> items = new ArrayList<>();
        items.add(item(Arrays.asList("Daily", "Monday"), Arrays.asList("13:05:00", "12:30:00", "00:15:00")));
        items.add(item(Arrays.asList("Monday", "Sunday"), Arrays.asList("09:00:00")));
        Context themed = new ContextThemeWrapper(app, R.style.AppTheme);
        MedicationAdapter adapter = new MedicationAdapter(themed, new ArrayList<>(Arrays.asList("a", "b")), items);
        View daily = adapter.getView(0, null, new FrameLayout(themed));
        View named = adapter.getView(1, null, new FrameLayout(themed));
        assertEquals("1:05 PM | 12:30 PM | 0:15 AM",
                ((TextView) daily.findViewById(R.id.timeTextView)).getText().toString());
        assertEquals("#Tablet - Aspirin",
                ((TextView) daily.findViewById(R.id.medicationTitleTextView)).getText().toString());
        assertEquals(Arrays.asList(true, false, false), shown(daily, R.id.daily, R.id.monday, R.id.sunday));
        assertEquals(Arrays.asList(false, true, true), shown(named, R.id.daily, R.id.monday, R.id.sunday));
    }

    @Test
    public void reschedulersSetWeeklyAlarmsAtEachDayAndTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Local time is now about 12:00, so 06:00 has passed today and 18:00 has not.
        TimeZone.setDefault(new SimpleTimeZone((int) (43_200_000L - System.currentTimeMillis() % 86_400_000L), "noon"));
        try {
            String uid = TestSupport.signUp("pat@example.com", "secret1");
            TestSupport.givePlan("gold");
            String[] names = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
            int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
            seed(uid, Arrays.asList("Daily", "Monday"), Arrays.asList("06:00:00", "18:00:00"));
            seed(uid, Arrays.asList(names[today], names[(today + 3) % 7]), Arrays.asList("18:00:00"));
            List<Long> once = Arrays.asList(at(0, 18), at(0, 18), at(3, 18), at(7, 6));

            Robolectric.buildService(MedicationService.class).create();
            TestSupport.idle();
            assertEquals(once, triggers());
            new MedicationBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
            TestSupport.idle();
            List<Long> twice = new ArrayList<>(once);
            twice.addAll(once);
            Collections.sort(twice);
            assertEquals(twice, triggers());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static List<DocumentSnapshot> medications() {
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("medications").get();
        TestSupport.idle();
        return task.getResult().getDocuments();
    }

    private static Map<String, Object> item(List<String> days, List<String> times) {
        Map<String, Object> item = new HashMap<>();
        item.put("medication_type", "Tablet");
        item.put("medication_name", "Aspirin");
        item.put("medication_description", "");
        item.put("medication_days", new ArrayList<>(days));
        item.put("medication_times", new ArrayList<>(times));
        return item;
    }

    private static List<Boolean> shown(View row, int... ids) {
        List<Boolean> shown = new ArrayList<>();
        for (int id : ids) {
            shown.add(row.findViewById(id).getVisibility() == View.VISIBLE);
        }
        return shown;
    }

    private static void seed(String uid, List<String> days, List<String> times) {
        Map<String, Object> medication = item(days, times);
        medication.put("user", uid);
        medication.put("timestamp", FieldValue.serverTimestamp());
        FirebaseFirestore.getInstance().collection("medications").add(medication);
        TestSupport.idle();
    }

    /** That day (from today) at that hour, in whole seconds. */
    private static long at(int days, int hour) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        return time.getTimeInMillis() / 1000;
    }

    /** Trigger times (whole seconds, sorted) of the alarms set, each an RTC_WAKEUP alarm repeating weekly. */
    private List<Long> triggers() {
        List<Long> triggers = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            triggers.add(alarm.getTriggerAtMs() / 1000);
        }
        Collections.sort(triggers);
        return triggers;
    }
}
