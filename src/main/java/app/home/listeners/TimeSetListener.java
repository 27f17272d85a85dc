/*
 * Stores a picked time on the fragment as zero-padded hour:minute text and shows it on the time
 * button.
 */
package app.home.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.mitebex.bloodpressurediary.ui.home.HomeFragment;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final HomeFragment homeFragment;

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int min) {
        HomeFragment timeSetListener = this.homeFragment;
        // Each part is padded to two digits, e.g. hour 7 and minute 5 become 07:05.
        timeSetListener.timeAdded = String.format("%02d:%02d", Integer.valueOf(hour), Integer.valueOf(min));
        timeSetListener.timeButton.setText(timeSetListener.timeAdded);
    }

    public TimeSetListener(HomeFragment timeSetListener) {
        this.homeFragment = timeSetListener;
    }
}
