package app.listeners;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.mitebex.bloodpressurediary.ViewMedication;

/**
 * Removes its own chip from the time chip group when the chip's close icon is tapped. It is
 * attached to chips added from the time picker.
 */
public final class ChipCloseListener implements View.OnClickListener {
    public final ViewMedication medication;
    public final Chip chip;

    public ChipCloseListener(ViewMedication medication, Chip chip) {
        this.medication = medication;
        this.chip = chip;
    }

    @Override
    public final void onClick(View view) {
        ViewMedication _medication = this.medication;
        Chip _chip = this.chip;

        _medication.timeGroup.removeView(_chip);
    }
}
