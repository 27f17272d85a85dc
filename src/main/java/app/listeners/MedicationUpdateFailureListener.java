/*
 * Shows a short snackbar on the given view when a medication update task fails; the exception is
 * not inspected, so every failure gives the same message.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;

public final class MedicationUpdateFailureListener implements OnFailureListener {
  public final View view;

  public MedicationUpdateFailureListener(View view) {
    this.view = view;
  }

  @Override public final void onFailure(@NonNull Exception it) {
    Snackbar.make(view, "Failed to update medication. Please try again!", Snackbar.LENGTH_SHORT)
        .show();
  }
}
