/*
 * Signs a user in, opens the home screen and follows the two guideline links: the BP guideline
 * button on home, and the read-guidelines link in the welcome dialog that appears on switching to
 * the community tab. Each click must start the expected activity, which is then built from that
 * very intent so its action-bar title can be checked.
 */
package com.mitebex.bloodpressurediary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The BP and community guideline screens open from their links, with their titles. */
@RunWith(RobolectricTestRunner.class)
public class GuidelineScreensTest {

    /**
     * Consumes the next started intent, so each call sees only the screen opened since the
     * previous call, and fails unless that intent targets the given class.
     */
    private static String openedTitle(HomeActivity home, Class<? extends AppCompatActivity> screen) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        AppCompatActivity opened = Robolectric.buildActivity(screen, next).setup().get();
        return opened.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void guidelineLinksOpenTheirScreens() {
        TestSupport.signUp("eve@example.com", "pw1234");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();

        home.findViewById(R.id.guidelineButton).performClick();
        assertEquals("BP Guideline", openedTitle(home, BPGuidelineActivity.class));

        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_community);
        TestSupport.idle();
        // The community tab shows the welcome dialog; idling first lets it appear before it is
        // fetched.
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        welcome.findViewById(R.id.readGuidelinesTextView).performClick();
        assertEquals("Community Guidelines", openedTitle(home, CommunityGuidelineActivity.class));
    }
}
