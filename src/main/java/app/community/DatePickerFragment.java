package app.community;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment showing a date picker preset to the year, month and day read in setArguments.
 */
public class DatePickerFragment extends DialogFragment {
    /**
     * Must be assigned by the caller; nothing here sets it.
     */
    public DatePickerDialog.OnDateSetListener onDateSetListener;

    public int year, month, day;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);

        // The bundle must be non-null, and missing keys read as 0. month goes to DatePickerDialog
        // unchanged, which takes 0 as January.
        year = bundle.getInt("year");
        month = bundle.getInt("month");
        day = bundle.getInt("day");
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new DatePickerDialog(getActivity(), onDateSetListener, year, month, day);
    }
}
