/*
 * Opens a DatePickerFragment when the bound view is clicked, seeding it with today's year, month
 * and day through its arguments bundle and routing the chosen date to the fragment's
 * dateSetListener.
 */
package app.home.listeners;

import android.os.Bundle;
import android.view.View;

import app.community.DatePickerFragment;

import com.mitebex.bloodpressurediary.ui.home.HomeFragment;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;

    @Override
    public final void onClick(View view) {
        HomeFragment datePickerClickListener = this.homeFragment;
        DatePickerFragment datePicker = new DatePickerFragment();
        Calendar calendar = Calendar.getInstance();
        // Open the picker on today's date
        Bundle bundle = new Bundle();
        bundle.putInt("year", calendar.get(Calendar.YEAR));
        // Stored zero-based as Calendar returns it, e.g. 0 for January; no adjustment is made
        // here.
        bundle.putInt("month", calendar.get(Calendar.MONTH));
        bundle.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.setArguments(bundle);
        datePicker.onDateSetListener = datePickerClickListener.dateSetListener;
        // getActivity() returns null once the fragment is detached, so this click must arrive
        // while the fragment is attached.
        datePicker.show(datePickerClickListener.getActivity().getSupportFragmentManager(), "Date Picker");
    }

    public DatePickerClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }
}
