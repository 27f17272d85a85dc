/*
 * Records blood pressure readings from the home screen's form and checks what reaches the
 * bp_records collection and the app's shared preferences. The static helpers start the home
 * screen, fill and submit the form, and query a user's records; HistoryTest reuses them. The
 * second test covers the free user's daily limit, which preferences keep as a counter and the day
 * it belongs to.
 */
package com.mitebex.bloodpressurediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecordReadingTest {

    /**
     * Idles so that whatever the screen starts during setup has finished.
     */
    static Activity start() {
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * Sets all four fields, presses save and idles, so the write and any dialog are done before
     * the caller checks.
     */
    static void save(Activity activity, String systolic, String diastolic, String pulse, String weight) {
        ((EditText) activity.findViewById(R.id.systolicEditText)).setText(systolic);
        ((EditText) activity.findViewById(R.id.diastolicEditText)).setText(diastolic);
        ((EditText) activity.findViewById(R.id.pulseEditText)).setText(pulse);
        ((EditText) activity.findViewById(R.id.weightEditText)).setText(weight);
        activity.findViewById(R.id.saveReminderButton).performClick();
        TestSupport.idle();
    }

    /**
     * Returns only this user's readings, so documents written for other users are not counted.
     */
    static List<DocumentSnapshot> records(String uid) {
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("bp_records").whereEqualTo("user", uid).get();
        TestSupport.idle();
        return task.getResult().getDocuments();
    }

    /**
     * The same preferences file in which the screen keeps its daily counter, read under the
     * package name.
     */
    static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("com.mitebex.bloodpressurediary", Context.MODE_PRIVATE);
    }

    @Test
    public void savesReadingAndClearsForm() {
        String uid = TestSupport.signUp("a@b.com", "secret1");
        Activity activity = start();
        // An empty systolic value blocks the save with a snackbar, and nothing is written.
        save(activity, "", "80", "70", "");
        TextView snackbar = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please fill in systolic, diastolic and pulse values!", snackbar.getText().toString());
        assertTrue(records(uid).isEmpty());

        ((AutoCompleteTextView) activity.findViewById(R.id.weightDropDown)).setText("lb", false);
        save(activity, "121", "81", "66", "150");
        Map<String, Object> first = records(uid).get(0).getData();
        assertEquals("121", first.get("systolic"));
        assertEquals("81", first.get("diastolic"));
        assertEquals("66", first.get("pulse"));
        assertEquals("150", first.get("weight"));
        assertEquals("lb", first.get("weight_unit"));
        // The date is stored as today's dd/MM/yyyy, and the time as HH:mm.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), first.get("date_added"));
        assertTrue(((String) first.get("time_added")).matches("\\d\\d:\\d\\d"));
        // A blank weight counts as none: this record is saved without weight_unit, so exactly one
        // of the two records lacks it.
        save(activity, "118", "76", "60", " ");
        List<DocumentSnapshot> saved = records(uid);
        assertEquals(2, saved.size());
        assertEquals(1, saved.stream().filter(d -> !d.getData().containsKey("weight_unit")).count());
        assertEquals("", ((EditText) activity.findViewById(R.id.systolicEditText)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.weightEditText)).getText().toString());
        // After saving, the form is cleared and the button is enabled again.
        assertTrue(activity.findViewById(R.id.saveReminderButton).isEnabled());
    }

    @Test
    public void dailyLimitStopsFourthSaveUntilNextDay() {
        String uid = TestSupport.signUp("a@b.com", "secret1");
        Activity activity = start();
        for (int i = 0; i < 4; i++) {
            save(activity, "120", "80", "70", "");
        }
        // Three saves a day are allowed; the fourth writes nothing and opens a dialog.
        assertEquals(3, records(uid).size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Daily limit reached!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Dismissing the dialog enables the save button again.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(activity.findViewById(R.id.saveReminderButton).isEnabled());

        // The stored day is yesterday's: the count starts again at the next save.
        prefs(activity).edit().putString("previous_date", "20000101").commit();
        save(activity, "120", "80", "70", "");
        assertEquals(4, records(uid).size());
        // The counter restarts at 1, and the stored day becomes today's yyyyMMdd.
        assertEquals(1, prefs(activity).getInt("added_records", 0));
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), prefs(activity).getString("previous_date", null));
    }
}
