/*
 * Robolectric tests of the charts tab of HomeActivity. A user without a plan is sent to the gold
 * subscription screen, and a gold user sees averages and a three-line chart built from their own
 * thirty newest readings. openCharts opens the home screen and selects the
 * navigation_notifications item, idling after each step so Firestore work finishes. startedScreen
 * reports whether the gold screen was started.
 */
package com.mitebex.bloodpressurediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    private static HomeActivity openCharts() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idles first so the home screen's own async loading finishes before the tab changes.
        TestSupport.idle();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        TestSupport.idle();
        return activity;
    }

    private static String startedScreen(HomeActivity activity) {
        Intent intent;
        // Drains the started-activity queue, so a second call on the same activity sees only
        // intents started since the first.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(SubscriptionGoldActivity.class.getName())) {
                return "gold";
            }
        }
        return null;
    }

    @Test
    public void unpaidUserIsSentToTheGoldScreen() {
        TestSupport.signUp("a@b.c", "secret1");
        HomeActivity activity = openCharts();
        assertEquals("gold", startedScreen(activity));
    }

    @Test
    public void goldUserSeesAveragesAndChartOfTheThirtyNewestReadings() throws Exception {
        String uid = TestSupport.signUp("a@b.c", "secret1");
        TestSupport.givePlan("gold");
        // 33 readings; the three oldest (diastolic 150) must be left out. Systolic 103..132
        // averages 117.5, shown rounded as 118; the chart runs from 103 to the newest, 132.
        for (int i = 0; i < 33; i++) {
            Map<String, Object> reading = new HashMap<>();
            reading.put("user", uid);
            reading.put("timestamp", new Timestamp(1_600_000_000L + i * 3600L, 0));
            reading.put("systolic", String.valueOf(100 + i));
            // Only the three oldest readings have diastolic 150, so an average of 80 shows they
            // were dropped.
            reading.put("diastolic", String.valueOf(i < 3 ? 150 : 80));
            // Pulse alternates 60 and 61. Over i = 3..32 there are fifteen of each, so the average
            // is 60.5, shown as 61, and the first kept reading (i = 3) has 61.
            reading.put("pulse", String.valueOf(60 + i % 2));
            FirebaseFirestore.getInstance().collection("bp_records").add(reading);
        }
        // A reading of another user in the same collection. None of its 300 values may show up.
        Map<String, Object> other = new HashMap<>();
        other.put("user", "someone-else");
        other.put("timestamp", new Timestamp(1L, 0));
        other.put("systolic", "300");
        other.put("diastolic", "300");
        other.put("pulse", "300");
        FirebaseFirestore.getInstance().collection("bp_records").add(other);
        TestSupport.idle();

        HomeActivity activity = openCharts();

        // A gold user must stay on the charts, so startedScreen returns null here.
        assertNull(startedScreen(activity));
        assertEquals("118", ((TextView) activity.findViewById(R.id.avgSystolicTextView)).getText().toString());
        assertEquals("80", ((TextView) activity.findViewById(R.id.avgDiastolicTextView)).getText().toString());
        assertEquals("61", ((TextView) activity.findViewById(R.id.avgPulseTextView)).getText().toString());
        LineData data = ((LineChart) activity.findViewById(R.id.chart)).getData();
        assertEquals(3, data.getDataSetCount());
        String[] labels = {"Systolic", "Diastolic", "Pulse"};
        float[] first = {103f, 80f, 61f};
        for (int set = 0; set < 3; set++) {
            assertEquals(labels[set], data.getDataSetByIndex(set).getLabel());
            // There are thirty entries per set, one per kept reading, and the first Y values are
            // those of i = 3.
            assertEquals(30, data.getDataSetByIndex(set).getEntryCount());
            assertEquals(first[set], data.getDataSetByIndex(set).getEntryForIndex(0).getY(), 0f);
        }
        assertEquals(132f, data.getDataSetByIndex(0).getEntryForIndex(29).getY(), 0f);
        // X is the entry index, so the newest reading sits at 29, last in oldest-first order.
        assertEquals(29f, data.getDataSetByIndex(0).getEntryForIndex(29).getX(), 0f);
    }
}
