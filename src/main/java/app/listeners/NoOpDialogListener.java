package app.listeners;

import android.content.DialogInterface;

/**
 * Dialog button that does nothing beyond the dialog's own dismissal. It holds no state, so a
 * single shared instance serves every dialog.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener
{
    public static final NoOpDialogListener instance = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
