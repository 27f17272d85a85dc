/*
 * Shows a TimePickerDialog titled Select Time, starting at the fragment's stored hour and minute,
 * and hands the picked time to a TimeSetListener bound to the same fragment.
 */
package app.home.listeners;

import android.app.TimePickerDialog;
import android.view.View;

import com.mitebex.bloodpressurediary.ui.home.HomeFragment;

public final class TimePickerClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;

    @Override
    public final void onClick(View view) {
        HomeFragment timePickerClickListener = this.homeFragment;
        // The final true selects 24-hour mode.
        TimePickerDialog timePicker = new TimePickerDialog(timePickerClickListener.context, new TimeSetListener(timePickerClickListener), timePickerClickListener.hour, timePickerClickListener.minute, true);
        timePicker.setTitle("Select Time");
        timePicker.show();
    }

    public TimePickerClickListener(HomeFragment timePickerClickListener) {
        this.homeFragment = timePickerClickListener;
    }
}
