/*
 * Rebuilds medication reminders after the device boots. A boot-completed broadcast saves the
 * context, sets up Firestore and Auth, and creates a CommentFilter with this receiver as its
 * callback. When onFilterReady runs and the filter accepts the sub_gold_plan string, the signed-in
 * user's medications are read newest first and passed to MedicationBootRescheduler, which gets
 * this receiver. scheduleAlarm builds a PendingIntent for MedicationReceiver that carries a title
 * and text, and stores it and the AlarmManager in the public fields.
 */
package com.mitebex.bloodpressurediary.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import app.medication.boot.MedicationBootRescheduler;
import app.community.CommentFilter;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mitebex.bloodpressurediary.R;

public class MedicationBootReceiver extends BroadcastReceiver implements FragmentCallbacks {

    public PendingIntent alarmIntent;
    public AlarmManager alarmManager;

    // Firestore
    public FirebaseFirestore firestore;
    public FirebaseAuth firebaseAuth;

    /**
     * Set only in onReceive for a boot broadcast; onFilterReady and scheduleAlarm both use it, so
     * they depend on that call coming first.
     */
    public Context context;
    public CommentFilter filter;

    @Override
    public void onReceive(Context context, Intent intent) {

        // We are only interested in the boot completed
        // system action
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            // Set context
            this.context = context;

            // Create Firestore
            firestore = FirebaseFirestore.getInstance();
            firebaseAuth = FirebaseAuth.getInstance();

            filter = new CommentFilter(context, this);

        }
    }


    @Override
    public void onFilterReady() {

        if (filter.isClean(context.getString(R.string.sub_gold_plan))) {

            // Needs a signed-in user; a null getCurrentUser() would throw here.
            Task<QuerySnapshot> task = firestore.collection("medications").whereEqualTo("user", firebaseAuth.getCurrentUser().getUid()).orderBy("timestamp", Query.Direction.DESCENDING).get();
            MedicationBootRescheduler listener = new MedicationBootRescheduler(this);
            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
        }
    }

    /**
     * The request code is the low 32 bits of timeInMillis. A second call with the same time reuses
     * that PendingIntent and, under FLAG_UPDATE_CURRENT, swaps in the new title and text.
     */
    public final void scheduleAlarm(String title, String text, long timeInMillis) {

        // Build an intent for the MedicationReceiver
        Intent intent = new Intent(context, MedicationReceiver.class);

        // Add information for display in the receiver
        intent.putExtra("title", title);
        intent.putExtra("text", text);

        // Create a PendingIntent that holds the alarm that needs to be scheduled
        alarmIntent = PendingIntent.getBroadcast(context, (int) timeInMillis, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    }
}
