/*
 * Exercises the history screen and its HistoryAdapter. The first test seeds Firestore with
 * readings for the signed-in user and for one other user, then opens the history tab with a
 * remote-config page size of two. It checks the order, paging through the load-more button and
 * deletion by long-press, both in the list and in the stored records. The second test drives
 * HistoryAdapter alone through systolic/diastolic pairs that sit on each category boundary.
 */
package com.mitebex.bloodpressurediary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.community.HistoryAdapter;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Builds one bp_records document as the app stores it: readings as strings, and the sort key
     * as a Firestore Timestamp of the given seconds.
     */
    static Map<String, Object> reading(String uid, String systolic, String diastolic, long seconds) {
        Map<String, Object> map = new HashMap<>();
        map.put("user", uid);
        map.put("systolic", systolic);
        map.put("diastolic", diastolic);
        map.put("pulse", "70");
        map.put("date_added", "01/02/2024");
        map.put("time_added", "08:00");
        map.put("timestamp", new Timestamp(seconds, 0));
        return map;
    }

    /**
     * Inflates a fresh row for the position, with no view to reuse, and reads one of its text
     * fields.
     */
    static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNewestFirstLoadsMoreAndDeletes() throws Exception {
        String uid = TestSupport.signUp("a@b.com", "secret1");
        TestSupport.givePlan("gold");
        // A gold plan with a page size of two makes the first page hold two readings and one
        // load-more add the third.
        FirebaseRemoteConfig.setFetchedValues(Map.of("subscribed_history_count", 2));
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("bp_records").add(reading(uid, "110", "70", 100));
        db.collection("bp_records").add(reading(uid, "150", "95", 300));
        db.collection("bp_records").add(reading(uid, "125", "75", 200));
        // This reading is the newest of all but belongs to another user, so it must never be
        // listed.
        db.collection("bp_records").add(reading("someone-else", "190", "125", 400));
        TestSupport.idle();

        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_history);
        TestSupport.idle();
        ListView list = activity.findViewById(R.id.listView);
        // Newest first: timestamps 300 (150/95) and 200 (125/75) fill the page, and 100 (110/70)
        // waits for the next.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("150/95 mmHg", row(list, 0, R.id.systolicTextView));
        assertEquals("High BP Stage 2", row(list, 0, R.id.typeTextView));
        assertEquals("Elevated", row(list, 1, R.id.typeTextView));

        View more = activity.findViewById(R.id.load_more_fab);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        TestSupport.idle();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Normal", row(list, 2, R.id.typeTextView));

        // Long-press on position 1, the 125/75 reading, then confirm; 110/70 moves up to position
        // 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("110/70 mmHg", row(list, 1, R.id.systolicTextView));
        // The stored document is gone as well as the row.
        assertEquals(2, RecordReadingTest.records(uid).size());

        // Both rows confirmed before either delete has finished.
        for (int position = 0; position < 2; position++) {
            list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        TestSupport.idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, RecordReadingTest.records(uid).size());
    }

    @Test
    public void categoriesFollowTheBranchOrder() {
        // Each row sits on a boundary: systolic 120, 130 and 140 each step up a category, and
        // diastolic 80 and 90 raise it even at systolic 119. A crisis needs both 181 and 121,
        // since 180/121 and 181/120 stay at Stage 2.
        String[][] cases = {
                {"119", "79", "Normal"}, {"120", "79", "Elevated"}, {"129", "79", "Elevated"},
                {"130", "79", "High BP Stage 1"}, {"139", "79", "High BP Stage 1"}, {"119", "80", "High BP Stage 1"},
                {"125", "89", "High BP Stage 1"}, {"140", "79", "High BP Stage 2"}, {"119", "90", "High BP Stage 2"},
                {"180", "121", "High BP Stage 2"}, {"181", "120", "High BP Stage 2"}, {"185", "95", "High BP Stage 2"},
                {"181", "121", "Hypertensive crisis"}, {"190", "125", "Hypertensive crisis"},
                {"150", "85", "High BP Stage 2"}, {"135", "95", "High BP Stage 2"}};
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<Map<String, Object>> items = new ArrayList<>();
        for (String[] c : cases) {
            keys.add(c[0] + "/" + c[1]);
            items.add(reading("u", c[0], c[1], 1));
        }
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new HistoryAdapter(RuntimeEnvironment.getApplication(), keys, items));
        // Each row after the first reuses the previous view, so a label left over from another
        // category would fail the check; the case key is the assertion message.
        View recycled = null;
        for (int i = 0; i < cases.length; i++) {
            recycled = list.getAdapter().getView(i, recycled, list);
            assertEquals(keys.get(i), cases[i][2], ((TextView) recycled.findViewById(R.id.typeTextView)).getText().toString());
        }
    }
}
