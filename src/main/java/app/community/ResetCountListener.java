/*
 * Dialog click handler that stores zero under the count key through a caller-supplied preferences
 * editor, whichever dialog or button triggered it.
 */
package app.community;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Resets the stored `count` to zero when clicked.
 */
public final class ResetCountListener implements DialogInterface.OnClickListener {
    public final SharedPreferences.Editor editor;

    public ResetCountListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor prefsEditor = this.editor;
        prefsEditor.putInt("count", 0);
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate read of count sees zero.
        prefsEditor.apply();
    }
}
