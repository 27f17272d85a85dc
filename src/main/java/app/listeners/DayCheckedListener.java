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
      medication.mondayCheckBox.setChecked(false);
      medication.tuesdayCheckBox.setChecked(false);
      medication.wednesdayCheckBox.setChecked(false);
      medication.thursdayCheckBox.setChecked(false);
      medication.fridayCheckBox.setChecked(false);
      medication.saturdayCheckBox.setChecked(false);
      medication.sundayCheckBox.setChecked(false);
    }
  }
}
