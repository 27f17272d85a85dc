package app.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.google.android.material.chip.Chip;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ViewMedication;

import java.util.Locale;
import java.util.Objects;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final ViewMedication medication;

    public TimeSetListener(ViewMedication medication) {
        this.medication = medication;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        ViewMedication _medication = this.medication;

        Objects.requireNonNull(_medication);

        // Gives a zero-padded 24-hour time, so hour 9 and minute 5 become "09:05"; Locale.ENGLISH
        // keeps the digits ASCII whatever the device locale.
        String time = String.format(Locale.ENGLISH, "%02d:%02d", hourOfDay, minute);

        // Inflating with a null parent leaves the chip detached until addView places it in the
        // group.
        Chip chip = (Chip) _medication.getLayoutInflater().inflate(R.layout.custom_chip, null);
        chip.setText(time);
        _medication.timeGroup.addView(chip);
        chip.setOnCloseIconClickListener(new ChipCloseListener(_medication, chip));
    }
}
