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

import c.c.e.x.g_2;
import c.c.e.x.h_2;
import c.c.e.x.l;

import java.util.HashMap;

public final class CommunityUserCheckListener implements OnCompleteListener {
  public final ViewPostActivity postActivity;

  public CommunityUserCheckListener(ViewPostActivity postActivity) {
    this.postActivity = postActivity;
  }

  @Override public final void onComplete(@NonNull Task task) {
    if (task.q()) {
      if (!((h_2) task.m()).a()) {
        // No community profile yet: ask for a username on first visit.
        postActivity.preferences = postActivity.getSharedPreferences(
            "com.mitebex.bloodpressurediary." + postActivity.auth.f.k1(), Context.MODE_PRIVATE);
        if (postActivity.preferences.getBoolean("first_time_community_user", true)) {
          AlertDialog.Builder builder = new AlertDialog.Builder(postActivity);
          builder.setTitle("Welcome to the community!");
          builder.setCancelable(true);
          View view = postActivity.getLayoutInflater().inflate(R.layout.community_user_dialog, null);
          builder.setView(view);
          EditText usernameEditText = (EditText) view.findViewById(R.id.usernameEditText);
          CheckBox guidelineCheckbox = (CheckBox) view.findViewById(R.id.guidelineCheckbox);
          Button saveUsernameButton = (Button) view.findViewById(R.id.saveUsernameButton);
          ((TextView) view.findViewById(R.id.readGuidelinesTextView))
              .setOnClickListener(new ReadGuidelinesClickListener(postActivity));
          saveUsernameButton.setOnClickListener(
              new SaveUsernameClickListener(postActivity, guidelineCheckbox, usernameEditText));
          postActivity.usernameDialog = builder.create();
          postActivity.usernameDialog.setCanceledOnTouchOutside(true);
          postActivity.usernameDialog.show();
        }
      } else {
        HashMap<String, Object> comment = new HashMap<>();
        comment.put("user_id", postActivity.auth.f.k1());
        comment.put("comment", postActivity.commentEditText.getText().toString());
        comment.put("timestamp", l.a);
        comment.put("post_id", postActivity.postId);
        comment.put("reported", Boolean.FALSE);
        Task<g_2> addTask = postActivity.firestore
            .a(postActivity.getString(R.string.community_post_comments))
            .j(comment);
        addTask.h(TaskExecutors.a, new CommentAddedSuccessListener(postActivity));
        addTask.f(TaskExecutors.a, new CommentAddFailureListener(postActivity));
      }
    }
  }
}
