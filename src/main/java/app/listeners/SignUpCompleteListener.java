/*
 * Handles the result of creating an account on the main screen. On success it logs a sign_up
 * analytics event, moves to home, clears the form and writes a users document with the email, user
 * ID and a server timestamp. On failure it shows the tail of the exception text and puts back the
 * SIGN UP label. For example, "A: b c" shows " b c" with its leading space, and text with no ": "
 * is shown whole, because lastIndexOf gives -1 and the substring starts at 0.
 */
package app.listeners;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.MainActivity;

import com.google.firebase.firestore.FieldValue;

import java.util.HashMap;

public final class SignUpCompleteListener implements OnCompleteListener {
  public final MainActivity mainActivity;

  public SignUpCompleteListener(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override public final void onComplete(@NonNull Task task) {
    if (task.isSuccessful()) {
      Bundle bundle = new Bundle();
      bundle.putString("item_name", "created_account");
      mainActivity.analytics.logEvent("sign_up", bundle);
      mainActivity.goToHome();
      mainActivity.loginButton.setText("START RECORDING");
      mainActivity.emailEditText.setText("");
      mainActivity.passwordEditText.setText("");
      HashMap<String, Object> user = new HashMap<>();
      // Once account creation succeeds, the new account is the signed-in user, so getCurrentUser
      // returns it here.
      user.put("email", mainActivity.firebaseAuth.getCurrentUser().getEmail());
      user.put("guid", mainActivity.firebaseAuth.getCurrentUser().getUid());
      user.put("timestamp", FieldValue.serverTimestamp());
      mainActivity.firestore.collection("users").add(user);
    } else {
      // Show only the part of the exception text after its last ": ".
      Snackbar.make(mainActivity.lastClickedView,
              task.getException().toString().substring(task.getException().toString().lastIndexOf(": ") + 1),
              Snackbar.LENGTH_SHORT)
          .show();
      mainActivity.loginButton.setText("SIGN UP");
    }
  }
}
