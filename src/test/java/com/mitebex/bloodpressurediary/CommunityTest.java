/*
 * Robolectric tests of the community tab against Firestore: choosing a username on the first
 * visit, listing, reporting and deleting posts, and adding a post. Each test signs a user up,
 * seeds community_user_details and community_user_post, idles so the writes land, then opens the
 * tab with openCommunity. The helpers read task results after idling, build maps from key-value
 * pairs and collect snackbar texts from a dialog's view tree.
 */
package com.mitebex.bloodpressurediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * The shared Firestore instance, used both to seed data and to read back what the screens
     * wrote.
     */
    private final FirebaseFirestore store = FirebaseFirestore.getInstance();

    private static HomeActivity openCommunity() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle();
        activity.findViewById(R.id.navigation_community).performClick();
        TestSupport.idle();
        return activity;
    }

    /**
     * Idles first so the task completes, because Task.getResult on an unfinished task throws
     * IllegalStateException.
     */
    static <T> T result(Task<T> task) {
        TestSupport.idle();
        return task.getResult();
    }

    /**
     * Reads the arguments in pairs, key then value, so map("a", 1, "b", 2) gives two entries. An
     * odd count throws ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException,
     * and a repeated key keeps its last value.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The texts of the snackbars shown in this view tree. */
    static List<String> snackbars(View view) {
        List<String> texts = new ArrayList<>();
        // Walks depth first from the given view, so texts come in tree order. Snackbars in other
        // windows are not found.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(snackbars(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void usernameDialogChecksGuidelinesNameAndTakenNameThenSavesTheName() {
        String uid = TestSupport.signUp("a@b.c", "secret1");
        store.collection("community_user_details").document("other").set(map("username", "taken"));
        TestSupport.idle();
        openCommunity();

        // A first-time community user gets the username dialog without any click.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        View save = dialog.findViewById(R.id.saveUsernameButton);
        TextView name = dialog.findViewById(R.id.usernameEditText);
        View root = dialog.getWindow().getDecorView();

        // Each invalid attempt is checked by its own snackbar text, in this order: guidelines,
        // then a blank name, then a taken name.
        save.performClick();
        TestSupport.idle();
        assertTrue(snackbars(root).contains("Please read community guidelines to proceed!"));

        dialog.findViewById(R.id.guidelineCheckbox).performClick();
        // Two spaces count as no name.
        name.setText("  ");
        save.performClick();
        TestSupport.idle();
        assertTrue(snackbars(root).contains("Please enter username to proceed!"));

        // Matches the name seeded for document other.
        name.setText("taken");
        save.performClick();
        TestSupport.idle();
        assertTrue(snackbars(root).contains("Sorry that username is already taken. 😥"));
        assertTrue(dialog.isShowing());

        name.setText("alice");
        save.performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        // The name is stored in the document keyed by the user's uid.
        assertEquals("alice", result(store.collection("community_user_details").document(uid).get()).get("username"));
        // A per-user preferences file named from the package prefix and the uid. The default of
        // true makes a missing flag fail.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("com.mitebex.bloodpressurediary." + uid, 0)
                .getBoolean("first_time_community_user", true));
    }

    @Test
    public void postsShowNewestFirstWithoutReportedOnesAndCanBeReportedAndDeleted() {
        String uid = TestSupport.signUp("a@b.c", "secret1");
        // A saved username keeps the first-visit dialog from opening, so the list can be reached.
        store.collection("community_user_details").document(uid).set(map("username", "alice"));
        store.collection("community_user_post").document("old").set(
                map("post", "Old", "user_id", "bob", "reported", false, "timestamp", new Timestamp(1_000, 0)));
        store.collection("community_user_post").document("mine").set(
                map("post", "Mine", "user_id", uid, "reported", false, "timestamp", new Timestamp(2_000, 0)));
        // This post is the newest but is reported, so it must not be listed. The other two come
        // newest first.
        store.collection("community_user_post").document("hidden").set(
                map("post", "Hidden", "user_id", "bob", "reported", true, "timestamp", new Timestamp(3_000, 0)));
        TestSupport.idle();
        HomeActivity activity = openCommunity();

        ListView list = activity.findViewById(R.id.forumListView);
        // Two rows: Mine, at 2000 seconds, comes before Old, at 1000 seconds.
        assertEquals(2, list.getAdapter().getCount());
        View mine = list.getChildAt(0);
        View old = list.getChildAt(1);
        assertEquals("Mine", ((TextView) mine.findViewById(R.id.postTextView)).getText().toString());
        assertEquals("Old", ((TextView) old.findViewById(R.id.postTextView)).getText().toString());
        // Own posts offer delete but not report, and other users' posts offer report but not
        // delete.
        assertEquals(View.GONE, mine.findViewById(R.id.reportTextView).getVisibility());
        assertEquals(View.GONE, old.findViewById(R.id.deleteTextView).getVisibility());

        // The report dialog uses the same postEditText and savePostButton ids as the new-post
        // dialog.
        old.findViewById(R.id.reportTextView).performClick();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) report.findViewById(R.id.postEditText)).setText("Spam");
        report.findViewById(R.id.savePostButton).performClick();
        // Checked before idling, so the button is disabled as soon as it is clicked, while the
        // writes are still pending.
        assertFalse(report.findViewById(R.id.savePostButton).isEnabled());
        TestSupport.idle();
        assertEquals("Post has been reported successfully!", ShadowToast.getTextOfLatestToast());
        // Reporting marks the post itself and also adds one document to community_post_reports
        // with the post id and the reason.
        assertEquals(true, result(store.collection("community_user_post").document("old").get()).get("reported"));
        QuerySnapshot reports = result(store.collection("community_post_reports").get());
        assertEquals(1, reports.size());
        assertEquals("old", reports.getDocuments().get(0).get("post_id"));
        assertEquals("Spam", reports.getDocuments().get(0).get("reason"));
        // The list drops the reported post without the tab being reopened.
        assertEquals(1, list.getAdapter().getCount());

        // mine still refers to the row view captured before the report. Deleting asks for
        // confirmation first.
        mine.findViewById(R.id.deleteTextView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(result(store.collection("community_user_post").document("mine").get()).exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void addedPostIsStoredAndListedFirst() {
        String uid = TestSupport.signUp("a@b.c", "secret1");
        store.collection("community_user_details").document(uid).set(map("username", "alice"));
        store.collection("community_user_post").document("old").set(
                map("post", "Old", "user_id", "bob", "reported", false, "timestamp", new Timestamp(1_000, 0)));
        TestSupport.idle();
        HomeActivity activity = openCommunity();

        activity.findViewById(R.id.community_floating_action_button).performClick();
        TestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.postEditText)).setText("Hello all");
        dialog.findViewById(R.id.savePostButton).performClick();
        TestSupport.idle();

        assertFalse(dialog.isShowing());
        // Queried by user_id, so the test does not depend on the new document's id.
        QuerySnapshot posts = result(store.collection("community_user_post").whereEqualTo("user_id", uid).get());
        assertEquals(1, posts.size());
        DocumentSnapshot post = posts.getDocuments().get(0);
        assertEquals("Hello all", post.get("post"));
        assertEquals(false, post.get("reported"));
        assertNotNull(post.get("timestamp"));
        ListView list = activity.findViewById(R.id.forumListView);
        assertEquals(2, list.getAdapter().getCount());
        // Adapter items are the post maps, and the new post is first because it is the newest.
        assertEquals("Hello all", ((Map<?, ?>) list.getAdapter().getItem(0)).get("post"));
    }
}
