/*
 * Covers the medication screens, which only gold-plan users may use, and the alarms they schedule.
 * The long test adds, edits and deletes medications through MedicationActivity, AddMedication and
 * ViewMedication, each screen built from the intent the previous one started. After each save it
 * runs the MedicationService the screen started and checks that AlarmManager holds one weekly
 * alarm per day and time, with request codes equal to the stored alarm_ids. The other tests check
 * MedicationAdapter's rows, and that the service and the boot receiver schedule from Firestore
 * alone.
 */
package com.mitebex.bloodpressurediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import java.util.TimeZone;

import app.community.MedicationAdapter;

@RunWith(RobolectricTestRunner.class)
public class MedicationsTest {

    /**
     * Robolectric's AlarmManager records alarms rather than firing them; the helpers below read
     * them back through its shadow.
     */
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
        // Without a plan, the screen opens the gold subscription screen and finishes itself.
        assertEquals(SubscriptionGoldActivity.class.getName(),
                shadowOf(medications).getNextStartedActivity().getComponent().getClassName());
        assertTrue(medications.isFinishing());
    }

    @Test
    public void goldUserAddsTwoMedicationsEditsAndDeletesOneWithTheirAlarms() throws Exception {
        String uid = TestSupport.signUp("pat@example.com", "secret1");
        TestSupport.givePlan("gold");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();
        home.findViewById(R.id.medicationButton).performClick();
        MedicationActivity list = Robolectric.buildActivity(MedicationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        // With gold, the list stays open and redirects nowhere.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());

        // Tuesday and Friday at 07:40 and 21:10: four weekly alarms, their ids stored.
        list.floatingButton.performClick();
        AddMedication add = Robolectric.buildActivity(AddMedication.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        // The type drop-down offers five entries. None is picked, so the saved type Tablet is the
        // screen's default.
        assertEquals(5, add.medicationTypeAutoComplete.getAdapter().getCount());
        add.medicationNameEditText.setText("Aspirin");
        add.tuesdayChip.performClick();
        add.fridayChip.performClick();
        // Each call opens a time picker, which pickTime fills in and confirms.
        add.addReminderTime(add.timeChipGroup);
        pickTime(7, 40);
        add.addReminderTime(add.timeChipGroup);
        pickTime(21, 10);
        add.findViewById(R.id.addMedicationButton).performClick();
        TestSupport.idle();
        DocumentSnapshot saved = medications().get(0);
        // Times are stored as HH:mm:ss, and the owner's uid is stored under user.
        assertEquals(Arrays.asList("Aspirin", "Tablet", Arrays.asList("Tuesday", "Friday"),
                        Arrays.asList("07:40:00", "21:10:00"), uid),
                Arrays.asList(saved.get("medication_name"), saved.get("medication_type"),
                        saved.get("medication_days"), saved.get("medication_times"), saved.get("user")));
        // Saving starts MedicationService, which is run here before the alarms are checked.
        runService(add);
        // Two days times two times gives four alarms; alarmTimes keeps only the clock time, so
        // Tuesday and Friday at 07:40 read as two 07:40 entries.
        assertEquals(Arrays.asList("07:40", "07:40", "21:10", "21:10"), alarmTimes());
        assertAlarmsAreThoseStored();

        // A second medication in the same visit gets its alarm too.
        list = Robolectric.buildActivity(MedicationActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        list.floatingButton.performClick();
        add = Robolectric.buildActivity(AddMedication.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        add.medicationNameEditText.setText("Statin");
        add.mondayChip.performClick();
        add.addReminderTime(add.timeChipGroup);
        pickTime(8, 5);
        add.findViewById(R.id.addMedicationButton).performClick();
        TestSupport.idle();
        runService(add);
        // Monday at 08:05 adds one alarm, and the first four remain.
        assertEquals(Arrays.asList("07:40", "07:40", "08:05", "21:10", "21:10"), alarmTimes());
        assertAlarmsAreThoseStored();

        // The alarm's intent reaches the receiver, which posts the notification.
        ScheduledAlarm alarm = shadowOf(alarmManager).getScheduledAlarms().get(0);
        // The intent comes from the alarm's PendingIntent, so it is exactly what AlarmManager
        // would deliver.
        new MedicationReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Time for your medication", posted.extras.getString(Notification.EXTRA_TITLE));

        // Editing 21:10 to 20:15 leaves no alarm at 21:10.
        list = Robolectric.buildActivity(MedicationActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ViewMedication view = openFromList(list, saved.getId());
        assertEquals("Aspirin", view.medicationNameField.getText().toString());
        assertTrue(((Chip) view.findViewById(R.id.tuesday)).isChecked());
        ((Chip) view.timeGroup.getChildAt(1)).performCloseIconClick();
        view.addReminderTime(view.timeGroup);
        pickTime(20, 15);
        view.findViewById(R.id.addMedicationButton).performClick();
        TestSupport.idle();
        // Only the edited time changes, and 07:40 stays first.
        assertEquals(Arrays.asList("07:40:00", "20:15:00"), medication(saved.getId()).get("medication_times"));
        runService(view);
        // Both 21:10 alarms are gone, and there is a 20:15 alarm for each of Tuesday and Friday.
        assertEquals(Arrays.asList("07:40", "07:40", "08:05", "20:15", "20:15"), alarmTimes());
        assertAlarmsAreThoseStored();

        // Deleting it cancels its alarms; the other medication's stays.
        list = Robolectric.buildActivity(MedicationActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
        view = openFromList(list, saved.getId());
        // Deleting asks for confirmation, which is accepted with the positive button.
        shadowOf(view).clickMenuItem(R.id.deleteMedication);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(1, medications().size());
        // Only Statin's Monday 08:05 alarm is left.
        assertEquals(Collections.singletonList("08:05"), alarmTimes());
        assertAlarmsAreThoseStored();
    }

    @Test
    public void adapterShowsTwelveHourTimesAndDailyOrNamedDayChips() {
        ArrayList<Map<String, Object>> items = new ArrayList<>();
        // Times arrive as HH:mm:ss and must show in 12-hour form: 13:05 becomes 1:05 PM, 12:30
        // stays 12:30 PM, and 00:15 becomes 0:15 AM.
        items.add(item(Arrays.asList("Daily", "Monday"), Arrays.asList("13:05:00", "12:30:00", "00:15:00")));
        items.add(item(Arrays.asList("Monday", "Sunday"), Arrays.asList("09:00:00")));
        // Rows are inflated through a context wrapped in AppTheme rather than the bare
        // application, which the Material chips need.
        Context themed = new ContextThemeWrapper(app, R.style.AppTheme);
        MedicationAdapter adapter = new MedicationAdapter(themed, new ArrayList<>(Arrays.asList("a", "b")), items);
        View daily = adapter.getView(0, null, new FrameLayout(themed));
        View named = adapter.getView(1, null, new FrameLayout(themed));
        assertEquals("1:05 PM | 12:30 PM | 0:15 AM",
                ((TextView) daily.findViewById(R.id.timeTextView)).getText().toString());
        assertEquals("#Tablet - Aspirin",
                ((TextView) daily.findViewById(R.id.medicationTitleTextView)).getText().toString());
        // With Daily in the list, only the daily chip shows, even though Monday is there too;
        // named days show only their own chips.
        assertEquals(Arrays.asList(true, false, false), shown(daily, R.id.daily, R.id.monday, R.id.sunday));
        assertEquals(Arrays.asList(false, true, true), shown(named, R.id.daily, R.id.monday, R.id.sunday));
        // Item 1 drawn into item 0's view must hide the daily chip again.
        View recycled = adapter.getView(1, daily, new FrameLayout(themed));
        assertEquals(Arrays.asList(false, true, true), shown(recycled, R.id.daily, R.id.monday, R.id.sunday));
    }

    @Test
    public void reschedulersSetWeeklyAlarmsAtEachDayAndTime() throws Exception {
        // Local time is now about 12:00, so 06:00 has passed today and 18:00 has not.
        TimeZone zone = TestSupport.atNoon();
        try {
            String uid = TestSupport.signUp("pat@example.com", "secret1");
            TestSupport.givePlan("gold");
            String[] names = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
            // DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 gives an index into names.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
            seed(uid, Arrays.asList("Daily", "Monday"), Arrays.asList("06:00:00", "18:00:00"));
            // The modulo wraps past Saturday: if today is Friday (5), the second day is index 1,
            // Monday.
            seed(uid, Arrays.asList(names[today], names[(today + 3) % 7]), Arrays.asList("18:00:00"));
            // Expected are 18:00 today twice (the Daily entry and the day named as today), 18:00
            // three days on, and 06:00 seven days on because today's 06:00 has passed. Monday
            // beside Daily adds no alarm.
            List<Long> once = Arrays.asList(at(0, 18), at(0, 18), at(3, 18), at(7, 6));

            // The service is only created, with no start command, and that must already schedule
            // every alarm.
            Robolectric.buildService(MedicationService.class).create();
            TestSupport.idle();
            assertEquals(once, triggers());
            // The boot receiver then schedules the same set again, so each trigger time must
            // appear twice.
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

    /**
     * Fills in the picker that addReminderTime just opened, which is the latest dialog, and
     * confirms it.
     */
    private static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /** Runs the service that the screen started; it stops itself once its work is done. */
    private static void runService(Activity from) {
        MedicationService service = Robolectric.buildService(MedicationService.class,
                shadowOf(from).getNextStartedService()).create().startCommand(0, 1).get();
        TestSupport.idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static ViewMedication openFromList(MedicationActivity list, String id) {
        TestSupport.idle();
        // Idling first lets the list load its ids. The document id is turned into its row
        // position, which is -1 if the id is absent.
        list.medicinesList.performItemClick(null, list.medicationIds.indexOf(id), 0);
        ViewMedication view = Robolectric.buildActivity(ViewMedication.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        return view;
    }

    private static DocumentSnapshot medication(String id) {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection("medications").document(id).get();
        TestSupport.idle();
        return task.getResult();
    }

    /** Local times (HH:mm, sorted) of the alarms set. */
    private List<String> alarmTimes() {
        List<String> times = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // Only local hour and minute are kept, so alarms on different days at the same time
            // compare equal.
            times.add(String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        }
        Collections.sort(times);
        return times;
    }

    /** The alarms set are exactly those whose ids the medications store. */
    private void assertAlarmsAreThoseStored() {
        List<Long> stored = new ArrayList<>();
        for (DocumentSnapshot medication : medications()) {
            // Firestore returns stored whole numbers as Long, which matches the request codes
            // widened below.
            stored.addAll((List<Long>) medication.get("alarm_ids"));
        }
        List<Long> set = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Each alarm is identified by the request code of its PendingIntent.
            set.add((long) shadowOf(alarm.operation).getRequestCode());
        }
        Collections.sort(stored);
        Collections.sort(set);
        assertEquals(stored, set);
    }

    private static List<DocumentSnapshot> medications() {
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("medications").get();
        TestSupport.idle();
        return task.getResult().getDocuments();
    }

    /**
     * Builds a medication document with a fixed type and name, with the given days and times
     * copied into ArrayLists.
     */
    private static Map<String, Object> item(List<String> days, List<String> times) {
        Map<String, Object> item = new HashMap<>();
        item.put("medication_type", "Tablet");
        item.put("medication_name", "Aspirin");
        item.put("medication_description", "");
        item.put("medication_days", new ArrayList<>(days));
        item.put("medication_times", new ArrayList<>(times));
        return item;
    }

    /**
     * Reports whether each of the given views in the row is visible, in the order given.
     */
    private static List<Boolean> shown(View row, int... ids) {
        List<Boolean> shown = new ArrayList<>();
        for (int id : ids) {
            shown.add(row.findViewById(id).getVisibility() == View.VISIBLE);
        }
        return shown;
    }

    /**
     * Writes one medication for the user straight to Firestore and waits, without going through
     * the screens.
     */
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
        // Adding days before setting the hour lets Calendar roll into the next month. Minute and
        // second are zeroed, and the leftover milliseconds vanish in the division.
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
