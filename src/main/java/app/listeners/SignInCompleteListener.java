/*
 * Handles the result of an email and password sign-in on the main screen. Success moves to home,
 * sets the button label and clears both fields. Failure shows a snackbar and puts back the SIGN IN
 * label.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.MainActivity;

public final class SignInCompleteListener implements OnCompleteListener {
  public final MainActivity mainActivity;

  public SignInCompleteListener(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override public final void onComplete(@NonNull Task task) {
    if (task.isSuccessful()) {
      mainActivity.goToHome();
      mainActivity.loginButton.setText("START RECORDING");
      mainActivity.emailEditText.setText("");
      mainActivity.passwordEditText.setText("");
    } else {
      // The snackbar is anchored to lastClickedView, which the activity must have set before the
      // sign-in started.
      Snackbar.make(mainActivity.lastClickedView, "Email or password is incorrect. Please try again!",
              Snackbar.LENGTH_SHORT)
          .show();
      mainActivity.loginButton.setText("SIGN IN");
    }
  }
}
