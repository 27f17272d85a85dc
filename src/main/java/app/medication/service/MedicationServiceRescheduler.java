/*
 * Differs from the boot version by first cancelling each document's stored alarms and by stopping
 * the service at the end, whether the task succeeded or not. For each document the steps are:
 * cancel the old ids, build new alarms from medication_days and medication_times, overwrite
 * alarm_ids with the new ids, then enable MedicationBootReceiver. The service's alarmIntent field
 * carries state from each scheduleAlarm call to the setRepeating call right after it.
 */
package app.medication.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.community.ActivityHelper;

import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.receivers.MedicationBootReceiver;
import com.mitebex.bloodpressurediary.receivers.MedicationReceiver;
import com.mitebex.bloodpressurediary.services.MedicationService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Same rescheduling as the boot path but driven by MedicationService: when the task succeeds, sets
 * repeating alarms for each document, stores their ids under alarm_ids and enables
 * MedicationBootReceiver.
 */
public final class MedicationServiceRescheduler implements OnCompleteListener {
    /**
     * Provides the context, system services, Firestore instance, scheduleAlarm and the alarmIntent
     * field reused for every alarm; stopSelf is called on it once the run ends.
     */
    public final MedicationService service;

    public MedicationServiceRescheduler(MedicationService medicationService) {
        this.service = medicationService;
    }

    @Override
    public final void onComplete(Task task) {
        MedicationService medicationService = this.service;
        if (task.isSuccessful()) {
            Iterator iterator = ((QuerySnapshot) task.getResult()).iterator();
            while (iterator.hasNext()) {
                QueryDocumentSnapshot document = (QueryDocumentSnapshot) iterator.next();
                Map<String, Object> data = document.getData();
                String documentId = document.getId();
                // The alarms set at the last run are cancelled first, matched as
                // DeleteMedicationListener matches them: request code = id, a MedicationReceiver intent.
                List storedIds = (List) data.get("alarm_ids");
                // Documents without alarm_ids skip the cancelling step. Each stored id is read as
                // a Number because Firestore returns whole numbers as Long.
                if (storedIds != null) {
                    AlarmManager manager = (AlarmManager) medicationService.getSystemService(Context.ALARM_SERVICE);
                    for (Object storedId : storedIds) {
                        // FLAG_UPDATE_CURRENT returns the matching intent or creates one, so the
                        // cancel calls work whether or not an alarm is still registered for that
                        // id.
                        PendingIntent stored = PendingIntent.getBroadcast(medicationService, ((Number) storedId).intValue(),
                                new Intent(medicationService, MedicationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                        manager.cancel(stored);
                        // Cancelling the PendingIntent as well as the alarm frees that request
                        // code, so a later FLAG_NO_CREATE lookup for it returns null.
                        stored.cancel();
                    }
                }
                // Read without null checks, so every document must hold both lists; each time is
                // an "hour:minute" string.
                List days = (List) data.get("medication_days");
                List times = (List) data.get("medication_times");
                Calendar instance = Calendar.getInstance();
                // Holds only the new ids; the ids cancelled above are dropped when alarm_ids is
                // overwritten below.
                ArrayList alarmIds = new ArrayList();
                Random random = new Random();
                // Daily takes precedence over any other names in the list: days [Daily, Friday]
                // with times [08:00, 20:00] give two alarms.
                if (days.contains("Daily")) {
                    Iterator timeIterator = times.iterator();
                    while (timeIterator.hasNext()) {
                        String time = (String) timeIterator.next();
                        instance = Calendar.getInstance();
                        // Ids run from 0 to 99,999,999 and serve as each alarm's request code.
                        int nextInt = random.nextInt(100000000);
                        alarmIds.add(Integer.valueOf(nextInt));
                        // Example: "20:15" gives hour 20 and minute 15; only the seconds are
                        // zeroed, so the milliseconds keep their current value.
                        String[] split = time.split(":");
                        // 11 = HOUR_OF_DAY, 12 = MINUTE, 13 = SECOND
                        instance.set(11, Integer.parseInt(split[0]));
                        instance.set(12, Integer.parseInt(split[1]));
                        instance.set(13, 0);
                        // A time already passed is moved a week ahead (5 = DAY_OF_MONTH)
                        if (instance.before(Calendar.getInstance())) {
                            // Example: run at 10:00, an 08:30 time is already past and first fires
                            // seven days from today, while 12:00 fires today.
                            instance.add(5, 7);
                        }
                        long timeInMillis = instance.getTimeInMillis();
                        // Order matters: setRepeating then uses the service's alarmIntent right
                        // after scheduleAlarm is called with this id. Type 0 is RTC_WAKEUP.
                        medicationService.scheduleAlarm(medicationService.getString(R.string.time_medication), data.get("medication_name").toString(), nextInt);
                        // Repeats once a week (604800000 ms)
                        medicationService.alarmManager.setRepeating(0, timeInMillis, 604800000, medicationService.alarmIntent);
                    }
                } else {
                    days.remove("Daily");
                    Iterator dayIterator = days.iterator();
                    while (dayIterator.hasNext()) {
                        // The day name becomes a DAY_OF_WEEK value through ActivityHelper's map; a
                        // name missing from the map gives null, and the unboxing then throws.
                        int intValue = ((Integer) ActivityHelper.getDayOfWeekMap().get((String) dayIterator.next())).intValue();
                        // Each day is paired with each time, so two days with three times give six
                        // alarms and six new ids.
                        Iterator dayTimeIterator = times.iterator();
                        while (dayTimeIterator.hasNext()) {
                            String dayTime = (String) dayTimeIterator.next();
                            instance = Calendar.getInstance();
                            int dayNextInt = random.nextInt(100000000);
                            alarmIds.add(Integer.valueOf(dayNextInt));
                            String[] daySplit = dayTime.split(":");
                            // 7 = DAY_OF_WEEK
                            instance.set(7, intValue);
                            // Setting DAY_OF_WEEK above moves the date within the current calendar
                            // week; an earlier weekday lands in the past and is moved a week ahead
                            // below.
                            instance.set(11, Integer.parseInt(daySplit[0]));
                            instance.set(12, Integer.parseInt(daySplit[1]));
                            instance.set(13, 0);
                            if (instance.before(Calendar.getInstance())) {
                                instance.add(5, 7);
                            }
                            long dayTimeInMillis = instance.getTimeInMillis();
                            medicationService.scheduleAlarm(medicationService.getString(R.string.time_medication), data.get("medication_name").toString(), dayNextInt);
                            medicationService.alarmManager.setRepeating(0, dayTimeInMillis, 604800000, medicationService.alarmIntent);
                        }
                    }
                }
                HashMap hashMap = new HashMap();
                hashMap.put("alarm_ids", alarmIds);
                // update() rewrites only alarm_ids and is not awaited, so stopSelf can run before
                // the write finishes.
                medicationService.firestore.collection("medications").document(documentId).update(hashMap);
                // 1 = COMPONENT_ENABLED_STATE_ENABLED, 1 = DONT_KILL_APP
                medicationService.getPackageManager().setComponentEnabledSetting(new ComponentName(medicationService, MedicationBootReceiver.class), 1, 1);
            }
        }
        // Stopped once the reschedule has run, so that the next start request runs it again.
        medicationService.stopSelf();
    }
}
