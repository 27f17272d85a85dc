/*
 * When the button it watches becomes checked, it unchecks all seven weekday chips on the
 * add-medication screen. Unchecking that button leaves the chips unchanged.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.mitebex.bloodpressurediary.AddMedication;

public final class DayCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public final AddMedication medication;

  public DayCheckedListener(AddMedication medication) {
    this.medication = medication;
  }

  @Override public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // Checking this option clears every single-day selection.
    if (isChecked) {
      // setChecked(false) fires a chip's own change listener only if that chip was checked, so
      // chips that are already unchecked stay quiet.
      medication.mondayChip.setChecked(false);
      medication.tuesdayChip.setChecked(false);
      medication.wednesdayChip.setChecked(false);
      medication.thursdayChip.setChecked(false);
      medication.fridayChip.setChecked(false);
      medication.saturdayChip.setChecked(false);
      medication.sundayChip.setChecked(false);
    }
  }
}
