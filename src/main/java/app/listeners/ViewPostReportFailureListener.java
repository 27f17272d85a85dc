/*
 * Shows a toast with the shared error_occurred string when a report task fails. It uses the
 * application context, so the toast is not tied to the activity window.
 */
package app.listeners;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ViewPostActivity;

public final class ViewPostReportFailureListener implements OnFailureListener {
  public final ViewPostActivity postActivity;

  public ViewPostReportFailureListener(ViewPostActivity postActivity) {
    this.postActivity = postActivity;
  }

  @Override public final void onFailure(@NonNull Exception it) {
    Toast.makeText(postActivity.getApplicationContext(),
            postActivity.getString(R.string.error_occurred),
            Toast.LENGTH_SHORT)
        .show();
  }
}
