/*
 * Handles the result of reading the current user's community profile document when a comment is
 * posted. If the read fails, the exception goes to PostFailureSnackbarListener. If no profile
 * exists, a username dialog may be shown and no comment is written. If the profile exists, the
 * comment is written to Firestore, with success and failure listeners that run on the main thread.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ViewPostActivity;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;

import java.util.HashMap;

public final class CommunityUserCheckListener implements OnCompleteListener {
  public final ViewPostActivity postActivity;

  public CommunityUserCheckListener(ViewPostActivity postActivity) {
    this.postActivity = postActivity;
  }

  @Override public final void onComplete(@NonNull Task task) {
    if (task.isSuccessful()) {
      // The result is cast to DocumentSnapshot, so this listener must only be attached to a
      // single-document get.
      if (!((DocumentSnapshot) task.getResult()).exists()) {
        // No community profile yet: ask for a username on first visit.
        postActivity.preferences = postActivity.getSharedPreferences(
            "com.mitebex.bloodpressurediary." + postActivity.firebaseAuth.getCurrentUser().getUid(), Context.MODE_PRIVATE);
        // A missing key counts as a first visit, so a new user sees the dialog. When the flag is
        // false and no profile exists, nothing is shown and the comment is not posted.
        if (postActivity.preferences.getBoolean("first_time_community_user", true)) {
          AlertDialog.Builder builder = new AlertDialog.Builder(postActivity);
          builder.setTitle("Welcome to the community!");
          builder.setCancelable(true);
          // Inflated with a null parent because the dialog supplies the container once setView is
          // called.
          View view = postActivity.getLayoutInflater().inflate(R.layout.community_user_dialog, null);
          builder.setView(view);
          EditText usernameEditText = (EditText) view.findViewById(R.id.usernameEditText);
          CheckBox guidelineCheckbox = (CheckBox) view.findViewById(R.id.guidelineCheckbox);
          Button saveUsernameButton = (Button) view.findViewById(R.id.saveUsernameButton);
          ((TextView) view.findViewById(R.id.readGuidelinesTextView))
              .setOnClickListener(new ReadGuidelinesClickListener(postActivity));
          // The checkbox and text field are passed in, so the save listener reads their values
          // when it is clicked, not now.
          saveUsernameButton.setOnClickListener(
              new UsernameSubmitListener(postActivity, guidelineCheckbox, usernameEditText));
          // Kept on the activity rather than in a local variable, so the dialog can still be
          // reached after this callback returns.
          postActivity.alertDialog = builder.create();
          postActivity.alertDialog.setCanceledOnTouchOutside(true);
          postActivity.alertDialog.show();
        }
      } else {
        HashMap<String, Object> comment = new HashMap<>();
        comment.put("user_id", postActivity.firebaseAuth.getCurrentUser().getUid());
        // The text is read when the profile check finishes, so edits made while the check was
        // running are included.
        comment.put("comment", postActivity.commentEditText.getText().toString());
        // The server fills this in on write, so the stored time does not depend on the device
        // clock.
        comment.put("timestamp", FieldValue.serverTimestamp());
        comment.put("post_id", postActivity.postId);
        comment.put("reported", Boolean.FALSE);
        Task<DocumentReference> addTask = postActivity.firestore
            .collection(postActivity.getString(R.string.community_post_comments))
            .add(comment);
        addTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new CommentAddedSuccessListener(postActivity));
        addTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new PostFailureSnackbarListener(postActivity));
      }
    } else {
      new PostFailureSnackbarListener(postActivity).onFailure(task.getException());
    }
  }
}
