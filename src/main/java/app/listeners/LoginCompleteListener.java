/*
 * Reacts to a login task from the login screen. On success it resets the guest button label and
 * calls goToHome, and on the first successful open it also starts HomeActivity. On failure it
 * resets the label and shows a toast.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.mitebex.bloodpressurediary.HomeActivity;
import com.mitebex.bloodpressurediary.LoginActivity;

public final class LoginCompleteListener implements OnCompleteListener {
  public final LoginActivity loginActivity;

  public LoginCompleteListener(LoginActivity loginActivity) {
    this.loginActivity = loginActivity;
  }

  @Override public final void onComplete(@NonNull Task task) {
    if (task.isSuccessful()) {
      // A missing key counts as a first open. commit writes the false flag synchronously, so this
      // branch runs only once until the preferences are cleared.
      if (loginActivity.preferences.getBoolean("first_open", true)) {
        SharedPreferences.Editor editor = loginActivity.preferences.edit();
        editor.putBoolean("first_open", false);
        editor.commit();
        loginActivity.startActivity(new Intent(loginActivity, HomeActivity.class));
      }
      loginActivity.guestButton.setText("Continue as Guest");
      loginActivity.goToHome();
    } else {
      loginActivity.guestButton.setText("Continue as Guest");
      Toast.makeText(loginActivity, "Whoops. Please try that again!", Toast.LENGTH_SHORT)
          .show();
    }
  }
}
