/*
 * Robolectric tests of HomeActivity's drawer and rating prompt. Before each test a user is signed
 * up and the home screen opened. saveReading fills the three reading fields and clicks save, and
 * drawer runs a navigation drawer item by id, each followed by idling so async work completes.
 */
package com.mitebex.bloodpressurediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The rating prompt after saved readings, and the home drawer. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndRatingTest {

    private HomeActivity home;

    @Before
    public void openHome() {
        TestSupport.signUp("dee@example.com", "pw1234");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();
    }

    private void saveReading() {
        ((EditText) home.findViewById(R.id.systolicEditText)).setText("120");
        ((EditText) home.findViewById(R.id.diastolicEditText)).setText("80");
        ((EditText) home.findViewById(R.id.pulseEditText)).setText("70");
        home.findViewById(R.id.saveReminderButton).performClick();
        TestSupport.idle();
    }

    private void drawer(int itemId) {
        NavigationView drawer = home.findViewById(R.id.drawer_nav_view);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        TestSupport.idle();
    }

    @Test
    public void ratingPromptShowsAtThresholdUntilNever() {
        Map<String, Object> values = new HashMap<>();
        values.put("rate_prompt_count", 2);
        // Set after the home screen is already open, so the test relies on the threshold being
        // read when readings are saved.
        FirebaseRemoteConfig.setFetchedValues(values);

        saveReading();
        // getShownDialogs counts every dialog shown so far. One save is below the threshold of 2,
        // and the second save shows the prompt.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        saveReading();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this app", shadowOf(prompt).getTitle().toString());
        // The negative button stops further prompts, so the third save adds no dialog.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();

        saveReading();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The drawer's "Rate this app" still asks, as the user chose it.
        drawer(R.id.nav_rate);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void drawerOpensPlansAndLogsOut() {
        drawer(R.id.nav_plans);
        Intent plans = shadowOf(home).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), plans.getComponent().getClassName());
        // Building the plans screen from the started intent checks that it opens without error.
        Robolectric.buildActivity(SubscriptionActivity.class, plans).setup();

        drawer(R.id.nav_logout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(home.isFinishing());
        // After logout the login screen opens with no signed-in user, and it must stay open
        // without starting anything else.
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        TestSupport.idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
