/*
 * Turns the result of a blood-pressure query into the averages and the line chart shown on
 * ChartsFragment. It runs once when the query finishes. It first copies each document into
 * fragment.records in reverse order while adding up systolic, diastolic and pulse. It then shows
 * the rounded averages and plots one point per record for each of the three readings. The chart's
 * data sets are created only the first time; later runs update the existing chart data.
 */
package app.medications.charts;

import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mitebex.bloodpressurediary.ui.charts.ChartsFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class ChartDataListener implements OnCompleteListener {
  public final ChartsFragment fragment;
  public final View view;

  public ChartDataListener(ChartsFragment fragment, View view) {
    this.fragment = fragment;
    this.view = view;
  }

  @Override
  public final void onComplete(Task object) {
    ChartsFragment fragment = this.fragment;
    View view = this.view;
    Task task = object;
    // A failed task, or one with no result, shows a Snackbar. A successful but empty result
    // changes nothing, so the earlier averages and chart stay on screen.
    if (task.isSuccessful() && task.getResult() != null) {
      int size = ((QuerySnapshot) task.getResult()).size();
      if (size > 0) {
        fragment.records.clear();
        Iterator iterator =
            ((QuerySnapshot) task.getResult()).iterator();
        int systolicSum = 0;
        int diastolicSum = 0;
        int pulseSum = 0;
        while (iterator.hasNext()) {
          QueryDocumentSnapshot documentSnapshot = (QueryDocumentSnapshot) iterator.next();
          // Every document must have systolic, diastolic and pulse fields whose text is a whole
          // number. A missing field throws NullPointerException, and text that is not an integer
          // throws NumberFormatException.
          systolicSum +=
              Integer.parseInt(documentSnapshot.get("systolic").toString());
          diastolicSum +=
              Integer.parseInt(documentSnapshot.get("diastolic").toString());
          pulseSum +=
              Integer.parseInt(documentSnapshot.get("pulse").toString());
          // Inserting at index 0 reverses the query order in records.
          fragment.records.add(0, documentSnapshot.getData());
        }
        float total = (float) size;
        // Dividing by a float keeps the fraction before rounding. For example, sums of 251 and 250
        // over 2 records give 125.5 and 125.0, and Math.round turns these into 126 and 125.
        int avgSystolic = Math.round(systolicSum / total);
        int avgDiastolic = Math.round(diastolicSum / total);
        int avgPulse = Math.round(pulseSum / total);
        fragment.avgSystolicView.setText(String.valueOf(avgSystolic));
        fragment.avgDiastolicView.setText(String.valueOf(avgDiastolic));
        fragment.avgPulseView.setText(String.valueOf(avgPulse));
        // The chart is found again in the view on every run and stored in fragment.chart, which
        // the rest of this method uses.
        LineChart lineChart = (LineChart)view.findViewById(com.mitebex.bloodpressurediary.R.id.chart);
        fragment.chart = lineChart;
        fragment.chart.setPinchZoom(true);
        lineChart.getDescription().setEnabled(false);
        // Each getXAxis() call returns the chart's one X axis, so these five steps all set up the
        // same object: labels drawn inside at the top, in white at size 10, with no grid lines and
        // no axis line.
        XAxis xAxis = fragment.chart.getXAxis();
        XAxis.XAxisPosition position =
            XAxis.XAxisPosition.TOP_INSIDE;
        xAxis.setPosition(position);
        XAxis xAxis2 = fragment.chart.getXAxis();
        xAxis2.setTextSize(10.0F);
        XAxis xAxis3 = fragment.chart.getXAxis();
        xAxis3.setTextColor(Color.WHITE);
        XAxis xAxis4 = fragment.chart.getXAxis();
        xAxis4.setDrawGridLines(false);
        XAxis xAxis5 = fragment.chart.getXAxis();
        xAxis5.setDrawAxisLine(false);
        ArrayList<Entry> systolicValues = new ArrayList();
        ArrayList<Entry> diastolicValues = new ArrayList();
        ArrayList<Entry> pulseValues = new ArrayList();
        // The X value is the record's position in query order, starting at 0, so points are evenly
        // spaced whatever their timestamps.
        // The records are oldest first (each was added at index 0), so the line runs left to right
        // in time.
        int i = 0;
        Iterator iterator2 = fragment.records.iterator();
        while (iterator2.hasNext()) {
          Map record = (Map) iterator2.next();
          float index = (float) i++;
          systolicValues.add(new Entry(index, Float.parseFloat(record.get("systolic").toString())));
          diastolicValues.add(new Entry(index, Float.parseFloat(record.get("diastolic").toString())));
          pulseValues.add(new Entry(index, Float.parseFloat(record.get("pulse").toString())));
        }
        if (fragment.chart.getData() != null && fragment.chart.getData().getDataSetCount() > 0) {
          // Reuse the existing chart data and only replace the systolic values
          LineDataSet set = (LineDataSet)fragment.chart.getData().getDataSetByIndex(0);
          set.setValues(systolicValues);
          set.notifyDataSetChanged();
          fragment.chart.getData().notifyDataChanged();
          fragment.chart.notifyDataSetChanged();
        } else {
          // On the first run, three data sets are created in fixed order: systolic at index 0
          // (green), diastolic (magenta) and pulse (blue). Value labels are turned off so only the
          // lines and circles are drawn. The update branch above depends on systolic being at
          // index 0.
          LineDataSet lineDataSet1 = new LineDataSet(systolicValues, "Systolic");
          LineDataSet lineDataSet2 = new LineDataSet(diastolicValues, "Diastolic");
          LineDataSet lineDataSet3 = new LineDataSet(pulseValues, "Pulse");
          lineDataSet1.setDrawValues(false);
          lineDataSet1.setColor(Color.GREEN);
          lineDataSet1.setCircleColor(Color.GREEN);
          lineDataSet2.setDrawValues(false);
          lineDataSet2.setColor(Color.MAGENTA);
          lineDataSet2.setCircleColor(Color.MAGENTA);
          lineDataSet3.setDrawValues(false);
          lineDataSet3.setColor(Color.BLUE);
          lineDataSet3.setCircleColor(Color.BLUE);
          ArrayList dataSets = new ArrayList();
          dataSets.add(lineDataSet1);
          dataSets.add(lineDataSet2);
          dataSets.add(lineDataSet3);
          LineData lineData = new LineData(dataSets);
          fragment.chart.setData(lineData);
          fragment.chart.getData().notifyDataChanged();
          fragment.chart.notifyDataSetChanged();
          fragment.chart.invalidate();
        }
        fragment.chart.getData().notifyDataChanged();
        fragment.chart.notifyDataSetChanged();
      }
    } else {
      Snackbar.make(view, "An error occurred. Can't load data", Snackbar.LENGTH_SHORT).show();
    }
  }
}
