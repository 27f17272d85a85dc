/*
 * Turns an alarm broadcast into a high-priority notification. Its title and body come from the
 * "title" and "text" extras, and tapping it opens MedicationActivity.
 */
package com.mitebex.bloodpressurediary.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.mitebex.bloodpressurediary.MedicationActivity;
import com.mitebex.bloodpressurediary.R;

public class MedicationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Create an Intent that would show MedicationActivity to the user
        Intent notificationIntent = new Intent(context, MedicationActivity.class);
        // Marks the launch as coming from a medication notification for MedicationActivity.
        notificationIntent.putExtra("medication_page", "medication_page");
        // If MedicationActivity is already in the task, the activities above it are closed instead
        // of stacking a new copy on top.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Package the Intent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        // Default notification sound
        Uri intentAlbumArt = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Define the notification settings.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, null);
        builder.setSmallIcon(R.drawable.blood_pressure_icon_extra_small_24dp);
        builder.setContentTitle(intent.getStringExtra("title"));
        builder.setContentText(intent.getStringExtra("text"));
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(intent.getStringExtra("text"));
        builder.setStyle(style);
        // High priority
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setAutoCancel(true);
        builder.setSound(intentAlbumArt);
        builder.setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Deliver the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel whose id already exists does not make a second one, so repeating
            // this on every alarm is harmless.
            NotificationChannel channel = new NotificationChannel("8568542", "Channel human readable title", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            builder.setChannelId("8568542");

        }

        // Fixed id 0: a newer medication notification replaces the one still showing instead of
        // adding another.
        manager.notify(0, builder.build());
    }

}
