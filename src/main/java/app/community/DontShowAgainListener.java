/*
 * Dialog click handler that stores true under the dontshowagain key through a caller-supplied
 * preferences editor, ignoring which dialog or button fired it.
 */
package app.community;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Saves the key `dontshowagain` as true when clicked.
 */
public final class DontShowAgainListener implements DialogInterface.OnClickListener {
    public final SharedPreferences.Editor editor;

    public DontShowAgainListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor prefsEditor = this.editor;
        prefsEditor.putBoolean("dontshowagain", true);
        // apply writes to disk in the background without reporting failure, and it also commits
        // any edits already pending on this shared editor.
        prefsEditor.apply();
    }
}
