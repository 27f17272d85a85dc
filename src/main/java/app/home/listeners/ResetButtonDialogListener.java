/*
 * Dialog button handler that restores the fragment's save button after a save was blocked,
 * enabling it again and setting its label back to the add-record string.
 */
package app.home.listeners;

import android.content.DialogInterface;

import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ui.home.HomeFragment;

public final class ResetButtonDialogListener implements DialogInterface.OnClickListener {
    public final HomeFragment homeFragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.homeFragment.saveReminderButton.setEnabled(true);
        this.homeFragment.saveReminderButton.setText(R.string.add_record);
    }

    public ResetButtonDialogListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }
}
