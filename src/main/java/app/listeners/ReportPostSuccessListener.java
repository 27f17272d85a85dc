/*
 * Runs after a report document has been added: shows a confirmation toast and cancels the dialog
 * that collected the report.
 */
package app.listeners;

import android.app.AlertDialog;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnSuccessListener;
import com.mitebex.bloodpressurediary.ViewPostActivity;

import com.google.firebase.firestore.DocumentReference;

public final class ReportPostSuccessListener implements OnSuccessListener<DocumentReference> {
  public final ViewPostActivity postActivity;

  public final AlertDialog dialog;

  public ReportPostSuccessListener(ViewPostActivity postActivity, AlertDialog dialog) {
    this.postActivity = postActivity;
    this.dialog = dialog;
  }

  @Override public final void onSuccess(@NonNull DocumentReference documentReference) {
    // The application context is used, so the toast holds no reference to the activity.
    Toast.makeText(postActivity.getApplicationContext(),
            "Post has been reported successfully!",
            Toast.LENGTH_SHORT)
        .show();
    // cancel, unlike dismiss, also fires the dialog's cancel listener if one is set.
    dialog.cancel();
  }
}
