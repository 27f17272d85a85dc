/*
 * Shows one community post read from Firestore and lets the signed-in user comment on it, report
 * it, or delete it when allowed. Each Firestore read hands its result to a listener class that
 * receives this activity and runs on the main thread, so the listeners work through the public
 * fields here rather than through return values. onCreate must run first because it sets
 * firestore, firebaseAuth, postId and the views that loadComments, addComment and the menu
 * handlers use. The "post_id" and "can_delete" intent extras decide which post is shown and
 * whether the delete item stays in the menu.
 */
package com.mitebex.bloodpressurediary;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import app.listeners.ViewPostLoadListener;
import app.listeners.CommunityUserCheckListener;
import app.listeners.ViewPostDialogDismissListener;
import app.listeners.CommentsLoadListener;
import app.listeners.ReportPostListener;
import app.listeners.DeletePostListener;
import app.community.CommentAdapter;
import app.community.ActivityHelper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Map;

public class ViewPostActivity extends AppCompatActivity {

    /**
     * Read from the "post_id" extra; it names the post document and filters the comments query, so
     * it must be set before loadComments runs.
     */
    public String postId;
    /**
     * Uid of the signed-in user, taken in onCreate; the activity assumes a user is signed in,
     * since getCurrentUser() is dereferenced without a null check.
     */
    public String userId;
    /**
     * Read from the "can_delete" extra, defaulting to false, and checked in onPrepareOptionsMenu
     * to drop the delete item.
     */
    public boolean canDelete;

    /**
     * Public so the listener classes in app.listeners, which get this activity, can read and fill
     * these lists.
     */
    public ArrayList<String> commentIds = new ArrayList<>();
    public ArrayList<Map<String, Object>> comments = new ArrayList<>();

    // Firestore
    public FirebaseFirestore firestore;
    public FirebaseAuth firebaseAuth;
    public DocumentReference postReference;

    public TextView postTimeTextView;
    public TextView postTextView;
    public TextView usernameTextView;
    public EditText commentEditText;
    public ListView commentsListView;

    public CommentAdapter commentAdapter;

    public static final int NO_FLAGS = 0;

    public AlertDialog alertDialog;
    public SharedPreferences preferences;

    public ActivityHelper utils;
    public View rootView;

    /**
     * Makes the action bar's up arrow act like the back key; returning true marks the navigation
     * as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Asks for comments whose post_id matches this post and whose reported flag is false, newest
     * timestamp first; CommentsLoadListener gets the finished task on the main thread.
     */
    public void loadComments() {

        Task<QuerySnapshot> task = firestore.collection(getString(R.string.community_post_comments)).whereEqualTo("post_id", postId).whereEqualTo("reported", false).orderBy("timestamp", Query.Direction.DESCENDING).get();
        CommentsLoadListener listener = new CommentsLoadListener(this);
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);

    }

    /**
     * A blank comment field only shows a snackbar. Otherwise the comment is not written here: the
     * user's community details document, keyed by uid, is read first and
     * CommunityUserCheckListener continues from its result.
     */
    public void addComment(View view){

        if (ActivityHelper.isFieldEmpty(commentEditText)) {

            Snackbar.make(view, "Please enter comment!", Snackbar.LENGTH_SHORT).show();


        }else {

            // Load the community user details before posting the comment
            Task<DocumentSnapshot> task = firestore.collection(getString(R.string.community_user_details)).document(firebaseAuth.getCurrentUser().getUid()).get();
            CommunityUserCheckListener listener = new CommunityUserCheckListener(this);
            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);

        }

    }

    /**
     * Views and postId are set before the post read starts, because the reference is built from
     * postId and the listener fills the text views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_post);
        rootView = findViewById(android.R.id.content);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Post");
        }

        firestore = FirebaseFirestore.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();

        ActivityHelper.logPageView(FirebaseAnalytics.getInstance(this), "View_Post");

        utils = new ActivityHelper(this);

        // VIEW
        postTimeTextView = (TextView) findViewById(R.id.postTimeTextView);
        postTextView = (TextView) findViewById(R.id.postTextView);
        usernameTextView = (TextView) findViewById(R.id.usernameTextView);
        commentEditText = (EditText) findViewById(R.id.commentEditText);
        commentsListView = (ListView) findViewById(R.id.commentsListView);

        // Throws if no user is signed in, because getCurrentUser() is not checked.
        userId = firebaseAuth.getCurrentUser().getUid();

        postId = getIntent().getStringExtra("post_id");

        postReference = firestore.collection(getString(R.string.community_user_post)).document(postId);

        Task<DocumentSnapshot> task = postReference.get();
        ViewPostLoadListener listener = new ViewPostLoadListener(this);
        // The listener is posted to the main thread, so it runs only after onCreate returns, by
        // which time canDelete below is set.
        task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);

        // Whether the delete option is offered
        canDelete = getIntent().getBooleanExtra("can_delete", false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete opens a confirm dialog; report opens a dialog that asks for a reason.
        switch (item.getItemId()) {
            case R.id.deletePost:

                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(ViewPostActivity.this);
                deleteBuilder.setTitle("Please confirm delete!");
                // Only "Ok" hands control to DeletePostListener; "Cancel" uses one shared dismiss
                // listener.
                deleteBuilder.setPositiveButton("Ok", new DeletePostListener(ViewPostActivity.this));
                deleteBuilder.setNegativeButton("Cancel", ViewPostDialogDismissListener.INSTANCE);
                AlertDialog alertDelete = deleteBuilder.create();
                alertDelete.show();
                break;

            // Report post
            case R.id.reportPost:

                AlertDialog.Builder reportBuilder;
                reportBuilder = new AlertDialog.Builder(ViewPostActivity.this);
                reportBuilder.setTitle("Report Post");

                LayoutInflater reportInflater = this.getLayoutInflater();

                // Reuses the add-post dialog layout, renaming its hint and button below for
                // reporting.
                View view = reportInflater.inflate(R.layout.community_add_post_dialog, null);

                reportBuilder.setView(view);

                final EditText reportEditText = (EditText) view.findViewById(R.id.postEditText);
                reportEditText.setHint("Why are you reporting this post?");

                final Button reportButton = (Button) view.findViewById(R.id.savePostButton);
                reportButton.setText("Send Report");

                final AlertDialog reportDialog = reportBuilder.create();

                // The send button belongs to the custom view, not to the dialog, so clicking it
                // does not close the dialog by itself; ReportPostListener gets both the text field
                // and the dialog.
                reportButton.setOnClickListener(new ReportPostListener(ViewPostActivity.this, reportEditText, reportDialog));

                // Show dialog
                reportDialog.show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs before the menu is shown. With canDelete false, the delete item is removed and only
     * report stays.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!canDelete) {

            menu.removeItem(R.id.deletePost);
        }

        return super.onPrepareOptionsMenu(menu);
    }
}
