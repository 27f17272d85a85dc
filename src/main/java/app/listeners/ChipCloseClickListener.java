/*
 * Removes one time chip from the add-medication screen's time chip group when its close icon is
 * clicked; the clicked view argument is ignored, and the chip passed in at construction is the one
 * removed.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.mitebex.bloodpressurediary.AddMedication;

public final class ChipCloseClickListener implements View.OnClickListener {
  public final AddMedication medication;

  public final Chip chip;

  public ChipCloseClickListener(AddMedication medication, Chip chip) {
    this.medication = medication;
    this.chip = chip;
  }

  @Override public final void onClick(View vi) {
    medication.timeChipGroup.removeView(chip);
  }
}
