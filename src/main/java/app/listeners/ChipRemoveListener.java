package app.listeners;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.mitebex.bloodpressurediary.ViewMedication;

/**
 * Removes the given chip from the time chip group. It is attached to chips built from loaded
 * times.
 */
public class ChipRemoveListener implements View.OnClickListener {
    public final ViewMedication medication;
    public final Chip chip;

    public ChipRemoveListener(ViewMedication medication, Chip chip) {
        this.medication = medication;
        this.chip = chip;
    }

    @Override
    public void onClick(View v) {
        medication.timeGroup.removeView(chip);
    }
}
