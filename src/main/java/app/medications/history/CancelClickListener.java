/*
 * Handles the Cancel button of the delete-record dialog. It changes nothing, so the dialog closes
 * and the record stays. One shared instance serves every dialog.
 */
package app.medications.history;

import android.content.DialogInterface;

import com.mitebex.bloodpressurediary.ui.history.HistoryFragment;

public final class CancelClickListener implements DialogInterface.OnClickListener {
  public static final CancelClickListener instance =
      new CancelClickListener();

  @Override
  public final void onClick(DialogInterface dialog, int n) {
    int defaultValue = HistoryFragment.defaultValue;
  }
}
