package app.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitebex.bloodpressurediary.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Rows come from two lists: the count comes from the strings passed to super, but each row's data
 * is historyItems.get(position). Both lists must have the same length and order.
 */
public class HistoryAdapter extends ArrayAdapter<String> {

    public final Context context;
    public LayoutInflater inflater;
    public final ArrayList<Map<String, Object>> historyItems;

    public HistoryAdapter(@NonNull Context context, ArrayList<String> strings, ArrayList<Map<String, Object>> userHistoryList) {
        // Resource 0 is never used, because getView inflates its own layout.
        super(context, 0, strings);
        this.context = context;
        this.historyItems = userHistoryList;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint("ResourceAsColor")
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        HistoryViewHolder holder;

        // New rows look up their views once and keep them in a holder stored as the tag. Reused
        // rows get that holder back from the tag.
        if(convertView == null) {
            holder = new HistoryViewHolder();
            // The parent stays unattached because the list adds the returned row itself.
            convertView = inflater.inflate(R.layout.single_history_item, parent, false);

            holder.typeView = convertView.findViewById(R.id.typeTextView);
            holder.pulseView = convertView.findViewById(R.id.pulseTextView);
            holder.systolicView = convertView.findViewById(R.id.systolicTextView);
            holder.dateView = convertView.findViewById(R.id.dateTextView);
            holder.weightView = convertView.findViewById(R.id.weightTextView);
            holder.barView = convertView.findViewById(R.id.barView);

            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        // Each map needs non-null values for these five keys. toString on a missing key throws.
        String systolicTxt = historyItems.get(position).get("systolic").toString();
        String diastolicTxt = historyItems.get(position).get("diastolic").toString();
        String pulseTxt = historyItems.get(position).get("pulse").toString();
        String dateTxt = historyItems.get(position).get("date_added").toString();
        String timeTxt = historyItems.get(position).get("time_added").toString();

        // Set date time
        holder.dateView.setText(dateTxt + " " + timeTxt);

        // Set the systolic, diastolic, and unit
        holder.systolicView.setText(systolicTxt + "/" + diastolicTxt + " mmHg");

        // Set the pulse
        holder.pulseView.setText("Pulse: " + pulseTxt);

        // A map that has "weight" must also have "weight_unit".
        if(historyItems.get(position).containsKey("weight")) {
            String weightTxt = historyItems.get(position).get("weight").toString();
            String weightUnitTxt = historyItems.get(position).get("weight_unit").toString();
            holder.weightView.setText(weightTxt + " " + weightUnitTxt);
        } else {
            // Clear a weight left over from a recycled row
            holder.weightView.setText("");
        }

        // Systolic and diastolic must be plain integer text, since Integer.valueOf throws on text
        // like "120.5". Branches are tried in order and the first match wins. Every integer pair
        // reaches one branch, so a reused row's bar color, text color and label are always
        // replaced. The crisis branch comes before Stage 2, so 190/125 shows "Hypertensive
        // crisis". 185/95 fails the crisis test and shows "High BP Stage 2".
        // Stage 1 also needs the other value below the Stage 2 range, so 150/85 and 135/95 show
        // "High BP Stage 2".
        if(Integer.valueOf(systolicTxt) < 120 && Integer.valueOf(diastolicTxt) < 80) { // Normal
            holder.barView.setBackgroundColor(context.getResources().getColor(R.color.colorBpNormal));
            holder.systolicView.setTextColor(context.getResources().getColor(R.color.colorBpNormal));
            holder.typeView.setText("Normal");
        } else if(Integer.valueOf(systolicTxt) >= 120 && Integer.valueOf(systolicTxt) <= 129 &&
                Integer.valueOf(diastolicTxt) < 80) { // Elevated
            holder.barView.setBackgroundColor(context.getResources().getColor(R.color.colorBpElevated));
            holder.systolicView.setTextColor(context.getResources().getColor(R.color.colorBpElevated));
            holder.typeView.setText("Elevated");
        } else if((Integer.valueOf(systolicTxt) >= 130 && Integer.valueOf(systolicTxt) <= 139 && Integer.valueOf(diastolicTxt) < 90) ||
                Integer.valueOf(systolicTxt) < 140 &&
                (Integer.valueOf(diastolicTxt) >= 80 && Integer.valueOf(diastolicTxt) <= 89)) {  // High blood pressure (Stage 1)
            holder.barView.setBackgroundColor(context.getResources().getColor(R.color.colorBpHbp1));
            holder.systolicView.setTextColor(context.getResources().getColor(R.color.colorBpHbp1));
            holder.typeView.setText("High BP Stage 1");
        } else if(Integer.valueOf(systolicTxt) > 180 && (Integer.valueOf(diastolicTxt) > 120)) {  // Hypertensive crisis
            holder.barView.setBackgroundColor(context.getResources().getColor(R.color.colorBpHbp3));
            holder.systolicView.setTextColor(context.getResources().getColor(R.color.colorBpHbp3));
            holder.typeView.setText("Hypertensive crisis");
        } else if(Integer.valueOf(systolicTxt) >= 140 || (Integer.valueOf(diastolicTxt) >= 90)) {    // High blood pressure (Stage 2)
            holder.barView.setBackgroundColor(context.getResources().getColor(R.color.colorBpHbp2));
            holder.systolicView.setTextColor(context.getResources().getColor(R.color.colorBpHbp2));
            holder.typeView.setText("High BP Stage 2");
        }

        return convertView;
    }

    /**
     * Holds the views found in one inflated row, so reused rows skip findViewById.
     */
    public static class HistoryViewHolder {
        public TextView typeView;
        public TextView systolicView, dateView, pulseView, weightView;
        public View barView;
    }
}
