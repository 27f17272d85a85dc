/*
 * Tests ViewPostActivity against Firestore data that openPost seeds: post p1 owned by the
 * signed-up user, two live comments on it, one reported comment and one comment on another post.
 * The list must show comments newest first, without reported ones or ones from other posts, so
 * only c2 and then c1 appear. Adding, reporting and deleting go through the activity's own views,
 * dialogs and menu. Each test then reads Firestore back with CommunityTest.result and checks the
 * adapter count.
 */
package com.mitebex.bloodpressurediary;

import static com.mitebex.bloodpressurediary.CommunityTest.map;
import static com.mitebex.bloodpressurediary.CommunityTest.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewPostTest {

    private final FirebaseFirestore store = FirebaseFirestore.getInstance();
    /**
     * Set by openPost to the signed-up user, who owns p1 and c2.
     */
    private String uid;

    /** Signs up "alice" with a community name, seeds her post and comments, and opens the post. */
    private ViewPostActivity openPost(boolean canDelete) {
        uid = TestSupport.signUp("a@b.c", "secret1");
        store.collection("community_user_details").document(uid).set(map("username", "alice"));
        store.collection("community_user_post").document("p1").set(
                map("post", "My post", "user_id", uid, "reported", false, "timestamp", new Timestamp(1_000, 0)));
        // Timestamps in seconds order the comments: c1 at 2000 and c2 at 3000, so newest first
        // puts c2 ("Mine") above c1.
        store.collection("community_post_comments").document("c1").set(map("comment", "Bob's", "user_id", "bob",
                "post_id", "p1", "reported", false, "timestamp", new Timestamp(2_000, 0)));
        store.collection("community_post_comments").document("c2").set(map("comment", "Mine", "user_id", uid,
                "post_id", "p1", "reported", false, "timestamp", new Timestamp(3_000, 0)));
        // c3 is reported and c4 belongs to p2, so neither of them may appear in p1's list.
        store.collection("community_post_comments").document("c3").set(map("comment", "Hidden", "user_id", "bob",
                "post_id", "p1", "reported", true, "timestamp", new Timestamp(4_000, 0)));
        store.collection("community_post_comments").document("c4").set(map("comment", "Elsewhere", "user_id", "bob",
                "post_id", "p2", "reported", false, "timestamp", new Timestamp(5_000, 0)));
        // idle() lets the seeded writes complete before the activity runs its queries.
        TestSupport.idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPostActivity.class)
                .putExtra("post_id", "p1").putExtra("can_delete", canDelete);
        ViewPostActivity activity = Robolectric.buildActivity(ViewPostActivity.class, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * Reads from the list's laid-out child rows, so a position is a visible row; this holds only
     * while every row fits on screen.
     */
    private static String comment(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.commentTextView)).getText().toString();
    }

    @Test
    public void commentsLoadNewestFirstAndAnAddedCommentIsStoredAndListed() {
        ViewPostActivity activity = openPost(false);
        ListView list = activity.findViewById(R.id.commentsListView);
        assertEquals("My post", ((TextView) activity.findViewById(R.id.postTextView)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Mine", comment(list, 0));
        assertEquals("Bob's", comment(list, 1));

        activity.commentEditText.setText("Nice");
        ((ViewGroup) activity.commentEditText.getParent()).getChildAt(1).performClick();
        TestSupport.idle();

        // The comment is looked up by its text because the test does not know the id of the added
        // document.
        QuerySnapshot mine = result(store.collection("community_post_comments").whereEqualTo("comment", "Nice").get());
        assertEquals(1, mine.size());
        DocumentSnapshot added = mine.getDocuments().get(0);
        assertEquals(uid, added.get("user_id"));
        assertEquals("p1", added.get("post_id"));
        assertEquals(false, added.get("reported"));
        // The field is cleared and the list reloads to 3 rows, with the new comment on top because
        // it is the newest.
        assertEquals("", activity.commentEditText.getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Nice", comment(list, 0));
    }

    @Test
    public void ownCommentIsDeletedAndAnothersIsReported() {
        ViewPostActivity activity = openPost(false);
        ListView list = activity.findViewById(R.id.commentsListView);
        View mine = list.getChildAt(0);
        // Row 0 is the user's own comment and row 1 is Bob's; an own row hides Report and another
        // user's row hides Delete.
        View bobs = list.getChildAt(1);
        assertEquals(View.GONE, mine.findViewById(R.id.reportTextView).getVisibility());
        assertEquals(View.GONE, bobs.findViewById(R.id.deleteTextView).getVisibility());

        bobs.findViewById(R.id.reportTextView).performClick();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) report.findViewById(R.id.postEditText)).setText("Rude");
        report.findViewById(R.id.savePostButton).performClick();
        // Save is disabled at once, before idle() runs the writes.
        assertFalse(report.findViewById(R.id.savePostButton).isEnabled());
        TestSupport.idle();
        assertEquals("Comment has been reported successfully!", ShadowToast.getTextOfLatestToast());
        // Reporting flags the comment and files a report with comment_id and reason; the flagged
        // comment then drops out of the list, leaving 1 row.
        assertEquals(true, result(store.collection("community_post_comments").document("c1").get()).get("reported"));
        DocumentSnapshot filed = result(store.collection("community_comments_reports").get()).getDocuments().get(0);
        assertEquals("c1", filed.get("comment_id"));
        assertEquals("Rude", filed.get("reason"));
        assertEquals(1, list.getAdapter().getCount());

        // mine is the row view captured before the list reloaded; its Delete still acts on c2.
        mine.findViewById(R.id.deleteTextView).performClick();
        // Delete asks for confirmation, and only the positive button removes the document.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(result(store.collection("community_post_comments").document("c2").get()).exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * The test builds its own Menu from a PopupMenu and calls the callbacks in framework order
     * (create, then prepare); the expectations show the delete item absent from the menu, not
     * merely hidden.
     */
    private static Menu preparedMenu(ViewPostActivity activity) {
        Menu menu = new PopupMenu(activity, activity.rootView).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void menuReportsThePostAndDeletesItOnlyWhenItIsOwn() {
        ViewPostActivity other = openPost(false);
        assertNull(preparedMenu(other).findItem(R.id.deletePost));
        assertNotNull(preparedMenu(other).findItem(R.id.reportPost));

        // A second activity on the same seeded post, this time with can_delete true, so it needs
        // no new seeding.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPostActivity.class)
                .putExtra("post_id", "p1").putExtra("can_delete", true);
        ViewPostActivity activity = Robolectric.buildActivity(ViewPostActivity.class, intent).setup().get();
        TestSupport.idle();
        Menu menu = preparedMenu(activity);

        // Menu choices are made by calling onOptionsItemSelected directly, with items taken from
        // the prepared menu.
        activity.onOptionsItemSelected(menu.findItem(R.id.reportPost));
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) report.findViewById(R.id.postEditText)).setText("Off topic");
        report.findViewById(R.id.savePostButton).performClick();
        TestSupport.idle();
        assertEquals("Post has been reported successfully!", ShadowToast.getTextOfLatestToast());
        // The report dialog closes once the report succeeds.
        assertFalse(report.isShowing());
        assertEquals(true, result(store.collection("community_user_post").document("p1").get()).get("reported"));
        DocumentSnapshot filed = result(store.collection("community_post_reports").get()).getDocuments().get(0);
        assertEquals("p1", filed.get("post_id"));
        assertEquals("Off topic", filed.get("reason"));

        // This menu was prepared before the report, and it contains deletePost because can_delete
        // was true.
        activity.onOptionsItemSelected(menu.findItem(R.id.deletePost));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(result(store.collection("community_user_post").document("p1").get()).exists());
        // After deleting its post, the activity finishes.
        assertTrue(activity.isFinishing());
    }
}
