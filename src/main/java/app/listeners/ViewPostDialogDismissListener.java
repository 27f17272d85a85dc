/*
 * A shared dialog button handler that does nothing. The button still closes the dialog, because
 * AlertDialog dismisses itself after a standard button click.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

public final class ViewPostDialogDismissListener implements DialogInterface.OnClickListener {
  public static final ViewPostDialogDismissListener INSTANCE =
      new ViewPostDialogDismissListener();

  @Override public final void onClick(@NonNull DialogInterface dialog, int which) {}
}
