package app.listeners;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.MedicationActivity;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.receivers.MedicationBootReceiver;

import app.community.MedicationAdapter;

import c.c.e.a0.f0.h_2;
import c.c.e.x.x;
import c.c.e.x.y;

public final class MedicationHistoryLoadListener implements OnCompleteListener {
  public final MedicationActivity medicationActivity;

  public MedicationHistoryLoadListener(MedicationActivity medicationActivity) {
    this.medicationActivity = medicationActivity;
  }

  @Override public final void onComplete(@NonNull Task task) {
    medicationActivity.progressBar.setVisibility(View.GONE);
    if (task.q()) {
      medicationActivity.medications.clear();
      medicationActivity.medicationIds.clear();
      for (x document : (y) task.m()) {
        medicationActivity.medications.add(document.e());
        medicationActivity.medicationIds.add(document.d());
      }
      medicationActivity.adapter = new MedicationAdapter(medicationActivity,
          medicationActivity.medicationIds, medicationActivity.medications);
      medicationActivity.medicationListView.setAdapter(medicationActivity.adapter);
      TextView emptyView = (TextView) medicationActivity.findViewById(R.id.empty);
      if (medicationActivity.medications.isEmpty()) {
        emptyView.setText(R.string.no_items_to_display);
        // Nothing to remind about: stop rescheduling reminders after boot.
        ComponentName receiver = new ComponentName(medicationActivity, MedicationBootReceiver.class);
        medicationActivity.getPackageManager().setComponentEnabledSetting(receiver,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
      }
      medicationActivity.medicationListView.setEmptyView(emptyView);
      medicationActivity.adapter.notifyDataSetChanged();
    } else {
      Snackbar.k(medicationActivity.medicationListView, "An error occurred. Can't load history",
              Snackbar.LENGTH_SHORT)
          .l();
    }
    h_2.b0(medicationActivity, medicationActivity.adContainer);
  }
}
