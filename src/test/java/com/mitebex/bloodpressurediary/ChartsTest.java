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
        TestSupport.idle();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        TestSupport.idle();
        return activity;
    }

    private static String startedScreen(HomeActivity activity) {
        Intent intent;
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
    public void goldUserSeesAveragesAndChartOfTheThirtyOldestReadings() throws Exception {
        String uid = TestSupport.signUp("a@b.c", "secret1");
        TestSupport.givePlan("gold");
        // 31 readings; the newest (systolic 200, diastolic 150) must be left out. Systolic
        // 100..129 averages 114.5, shown rounded as 115.
        for (int i = 0; i <= 30; i++) {
            Map<String, Object> reading = new HashMap<>();
            reading.put("user", uid);
            reading.put("timestamp", new Timestamp(1_600_000_000L + i * 3600L, 0));
            reading.put("systolic", String.valueOf(i < 30 ? 100 + i : 200));
            reading.put("diastolic", String.valueOf(i < 30 ? 80 : 150));
            reading.put("pulse", String.valueOf(60 + i % 2));
            FirebaseFirestore.getInstance().collection("bp_records").add(reading);
        }
        Map<String, Object> other = new HashMap<>();
        other.put("user", "someone-else");
        other.put("timestamp", new Timestamp(1L, 0));
        other.put("systolic", "300");
        other.put("diastolic", "300");
        other.put("pulse", "300");
        FirebaseFirestore.getInstance().collection("bp_records").add(other);
        TestSupport.idle();

        HomeActivity activity = openCharts();

        assertNull(startedScreen(activity));
        assertEquals("115", ((TextView) activity.findViewById(R.id.avgSystolicTextView)).getText().toString());
        assertEquals("80", ((TextView) activity.findViewById(R.id.avgDiastolicTextView)).getText().toString());
        assertEquals("61", ((TextView) activity.findViewById(R.id.avgPulseTextView)).getText().toString());
        LineData data = ((LineChart) activity.findViewById(R.id.chart)).getData();
        assertEquals(3, data.getDataSetCount());
        String[] labels = {"Systolic", "Diastolic", "Pulse"};
        float[] first = {100f, 80f, 60f};
        for (int set = 0; set < 3; set++) {
            assertEquals(labels[set], data.getDataSetByIndex(set).getLabel());
            assertEquals(30, data.getDataSetByIndex(set).getEntryCount());
            assertEquals(first[set], data.getDataSetByIndex(set).getEntryForIndex(0).getY(), 0f);
        }
        assertEquals(129f, data.getDataSetByIndex(0).getEntryForIndex(29).getY(), 0f);
        assertEquals(29f, data.getDataSetByIndex(0).getEntryForIndex(29).getX(), 0f);
    }
}
