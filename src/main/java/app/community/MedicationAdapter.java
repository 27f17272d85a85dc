/*
 * Builds list rows for medications, one per position, from a parallel list of maps; the string
 * list given to the superclass sets the row count, so the map list must be at least as long. Each
 * row shows a "#type - name" title, a description, day chips and the dose times in 12-hour form.
 * Rows are inflated once and then reused, so each view in a recycled row is set again or hidden
 * before being filled.
 */
package app.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.chip.Chip;
import com.mitebex.bloodpressurediary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MedicationAdapter extends ArrayAdapter<String> {
    public Context context;
    public ArrayList<Map<String, Object>> medicationItems;

    /**
     * The strings list only drives the row count; row contents come from medicationList.
     */
    public MedicationAdapter(Context context, ArrayList<String> strings, ArrayList<Map<String, Object>> medicationList) {
        super(context, 0, strings);
        this.context = context;
        this.medicationItems = medicationList;
    }

    /**
     * This only ever makes a chip visible. getView hides a row's chips before it shows any again.
     */
    public final void showChip(View view, int id) {
        Chip chip = view.findViewById(id);
        chip.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Child views are looked up by id on every call, since no holder is stored on the row.
            convertView = inflater.inflate(R.layout.single_medication_item, parent, false);
        }

        // Medication title
        TextView titleView = convertView.findViewById(R.id.medicationTitleTextView);
        // Medication description
        TextView descriptionView = convertView.findViewById(R.id.medicationDescriptionTextView);

        // Medication type and name
        titleView.setText("#" + medicationItems.get(position).get("medication_type").toString() + " - " +
                medicationItems.get(position).get("medication_name").toString());
        // Medication description
        descriptionView.setText(medicationItems.get(position).get("medication_description").toString());

        // The cast assumes medication_days is a list of strings such as "Monday" or "Daily".
        ArrayList<String> medicationDays = (ArrayList<String>) medicationItems.get(position).get("medication_days");
        // A recycled row still shows the chips of the medication it held before.
        for (int chipId : new int[] {R.id.daily, R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday, R.id.sunday}) {
            convertView.findViewById(chipId).setVisibility(View.GONE);
        }
        // Daily takes over the weekday checks, so days of ["Daily", "Monday"] show only the Daily
        // chip.
        if(medicationDays.contains("Daily")) {
            showChip(convertView, R.id.daily);
        } else {
            if(medicationDays.contains("Monday")) {
                showChip(convertView, R.id.monday);
            }
            if(medicationDays.contains("Tuesday")) {
                showChip(convertView, R.id.tuesday);
            }
            if(medicationDays.contains("Wednesday")) {
                showChip(convertView, R.id.wednesday);
            }
            if(medicationDays.contains("Thursday")) {
                showChip(convertView, R.id.thursday);
            }
            if(medicationDays.contains("Friday")) {
                showChip(convertView, R.id.friday);
            }
            if(medicationDays.contains("Saturday")) {
                showChip(convertView, R.id.saturday);
            }
            if(medicationDays.contains("Sunday")) {
                showChip(convertView, R.id.sunday);
            }
        }

        ArrayList<String> medicationTimes = (ArrayList<String>) medicationItems.get(position).get("medication_times");
        TextView timeView = convertView.findViewById(R.id.timeTextView);

        // Convert each "HH:mm" time to 12-hour format, separated by " | "
        String times = "";
        for (String time : medicationTimes) {
            List<String> temp = Arrays.asList(time.split(":"));
            // The hour is parsed without its leading zero and the minutes are kept as written:
            // "14:05" gives "2:05 PM", "12:15" gives "12:15 PM" and "09:30" gives "9:30 AM".
            if (Integer.parseInt(temp.get(0)) > 12) {
                int value = Integer.parseInt(temp.get(0)) - 12;
                time = String.valueOf(value) + ":" + temp.get(1) + " PM";
            } else if (Integer.parseInt(temp.get(0)) == 12) {
                time = Integer.parseInt(temp.get(0)) + ":" + temp.get(1) + " PM";
            } else {
                time = Integer.parseInt(temp.get(0)) + ":" + temp.get(1) + " AM";
            }

            times += time + " | ";
        }
        // Removes the trailing " | " separator, so ["08:00", "20:00"] becomes "8:00 AM | 8:00 PM".
        // An empty times list leaves an empty string and substring(0, -3) then throws, so each
        // medication needs at least one time.
        times = times.substring(0, times.length() - 3);

        timeView.setText(times);

        return convertView;
    }
}
