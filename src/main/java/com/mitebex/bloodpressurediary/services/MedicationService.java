/*
 * Long-running service that reads the signed-in user's medications so their alarms can be set up
 * again. onCreate sets up Firestore and Auth and a CommentFilter with this service as its
 * callback. When onFilterReady runs and the filter accepts the sub_gold_plan string, medications
 * are read newest first and passed to MedicationServiceRescheduler, which gets this service.
 * scheduleAlarm builds a PendingIntent for MedicationReceiver carrying a title and text, and
 * stores it and the AlarmManager in the public fields.
 */
package com.mitebex.bloodpressurediary.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import app.medication.service.MedicationServiceRescheduler;
import app.community.CommentFilter;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.receivers.MedicationReceiver;

public class MedicationService extends Service implements FragmentCallbacks {

    public PendingIntent alarmIntent;
    public AlarmManager alarmManager;

    // Firestore
    public FirebaseFirestore firestore;
    public FirebaseAuth firebaseAuth;

    public CommentFilter filter;

    @Override
    public void onCreate() {
        super.onCreate();
        firestore = FirebaseFirestore.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();

        // Uses the application context, which outlives the service.
        filter = new CommentFilter(this.getApplicationContext(), this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after killing it. onCreate then runs
        // again and builds a new filter.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }


    @Override
    public void onFilterReady() {

        if (filter.isClean(this.getApplicationContext().getString(R.string.sub_gold_plan))) {

            // Needs a signed-in user; a null getCurrentUser() would throw.
            Task<QuerySnapshot> task = firestore.collection("medications").whereEqualTo("user", firebaseAuth.getCurrentUser().getUid()).orderBy("timestamp", Query.Direction.DESCENDING).get();
            MedicationServiceRescheduler listener = new MedicationServiceRescheduler(this);
            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
        }
    }

    /**
     * Same as in MedicationBootReceiver, but the service is the context. Calls with equal times
     * share a request code, so the later title and text win.
     */
    public final void scheduleAlarm(String title, String text, long timeInMillis) {

        // Build an intent for the MedicationReceiver
        Intent intent = new Intent(this, MedicationReceiver.class);

        // Add information for display in the receiver
        intent.putExtra("title", title);
        intent.putExtra("text", text);

        // Create a PendingIntent that holds the alarm that needs to be scheduled
        alarmIntent = PendingIntent.getBroadcast(this, (int) timeInMillis, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);

    }


}
