/*
 * Turns a time chosen in the picker into a removable chip in the add-medication time group.
 */
package app.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.google.android.material.chip.Chip;
import com.mitebex.bloodpressurediary.AddMedication;
import com.mitebex.bloodpressurediary.R;

import java.util.Locale;

public final class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
  public final AddMedication medication;

  public TimePickedListener(AddMedication medication) {
    this.medication = medication;
  }

  @Override public final void onTimeSet(TimePicker vi, int hh, int mm) {
    // Hours and minutes are padded to two digits, so 9 and 5 give 09:05. Locale.ENGLISH keeps the
    // digits ASCII whatever the device language is.
    String time = String.format(Locale.ENGLISH, "%02d:%02d", hh, mm);
    Chip chip = (Chip) medication.getLayoutInflater().inflate(R.layout.custom_chip, null);
    chip.setText(time);
    medication.timeChipGroup.addView(chip);
    // The close listener is given this chip, so each chip removes only itself.
    chip.setOnCloseIconClickListener(new ChipCloseClickListener(medication, chip));
  }
}
