package app.listeners;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.MainActivity;

import c.c.e.x.l;

import java.util.HashMap;

public final class SignUpCompleteListener implements OnCompleteListener {
  public final MainActivity mainActivity;

  public SignUpCompleteListener(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override public final void onComplete(@NonNull Task task) {
    if (task.q()) {
      Bundle bundle = new Bundle();
      bundle.putString("item_name", "created_account");
      mainActivity.analytics.a("sign_up", bundle);
      mainActivity.onAuthenticated();
      mainActivity.actionButton.setText("START RECORDING");
      mainActivity.emailEditText.setText("");
      mainActivity.passwordEditText.setText("");
      HashMap<String, Object> user = new HashMap<>();
      user.put("email", mainActivity.auth.f.g1());
      user.put("guid", mainActivity.auth.f.k1());
      user.put("timestamp", l.a);
      mainActivity.firestore.a("users").j(user);
    } else {
      // Show only the part of the exception text after its last ": ".
      Snackbar.k(mainActivity.rootLayout,
              task.l().toString().substring(task.l().toString().lastIndexOf(": ") + 1),
              Snackbar.LENGTH_SHORT)
          .l();
      mainActivity.actionButton.setText("SIGN UP");
    }
  }
}
