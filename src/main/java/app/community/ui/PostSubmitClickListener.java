/*
 * Save-button handler for the add-post dialog. An empty field is rejected with a snackbar.
 * Otherwise it writes a new post document to community_user_post and hands the outcome to
 * PostAddedListener or PostFailureListener on the main thread.
 */
package app.community.ui;

import android.view.View;
import android.widget.EditText;

import app.community.ActivityHelper;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ui.CommunityFragment;

import common.util.MapHelper;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class PostSubmitClickListener implements View.OnClickListener {
    public final CommunityFragment fragment;
    public final EditText postText;

    public PostSubmitClickListener(CommunityFragment communityFragment, EditText editText) {
        this.fragment = communityFragment;
        this.postText = editText;
    }

    @Override
    public final void onClick(View view) {
        CommunityFragment communityFragment = this.fragment;
        EditText editText = this.postText;
        if (ActivityHelper.isFieldEmpty(editText)) {
            Snackbar.make(view, "Please enter post to continue!", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // Each post stores its text, the server's write time, the author's id and a reported flag
        // that starts as false.
        HashMap post = MapHelper.hashMapOf("post", editText.getText().toString());
        post.put("timestamp", FieldValue.serverTimestamp());
        post.put("user_id", communityFragment.userId);
        post.put("reported", Boolean.FALSE);
        // add() lets Firestore choose the document id, so pressing save twice before the dialog
        // closes creates two separate posts.
        Task<DocumentReference> task = communityFragment.firestore.collection("community_user_post").add(post);
        PostAddedListener addedListener = new PostAddedListener(communityFragment);
        // Running the callbacks on the main thread lets them touch the snackbar, the dialog and
        // the list view directly.
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, addedListener);
        task.addOnFailureListener(executor, new PostFailureListener(communityFragment));
    }
}
