package app.community;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Dialog fragment showing a date picker preset to the year, month and day read in D0.
 */
public class DatePickerFragment extends b.n.b.c_2 {
    /**
     * Must be assigned by the caller; nothing here sets it.
     */
    public DatePickerDialog.OnDateSetListener onDateSetListener;

    public int year, month, day;

    @Override
    public void D0(Bundle bundle) {
        super.D0(bundle);

        // The bundle must be non-null, and missing keys read as 0. month goes to DatePickerDialog
        // unchanged, which takes 0 as January.
        year = bundle.getInt("year");
        month = bundle.getInt("month");
        day = bundle.getInt("day");
    }

    @Override
    public Dialog K0(Bundle bundle) {
        return new DatePickerDialog(p(), onDateSetListener, year, month, day);
    }
}
