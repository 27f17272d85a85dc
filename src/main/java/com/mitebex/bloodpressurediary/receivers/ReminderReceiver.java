/*
 * Posts the daily reminder notification that opens HomeActivity when tapped and then clears
 * itself.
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

import com.mitebex.bloodpressurediary.HomeActivity;
import com.mitebex.bloodpressurediary.R;

public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        Intent notificationIntent = new Intent(context, HomeActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 280192 matches the alarm's broadcast PendingIntent, but activity and
        // broadcast PendingIntents are kept apart, so the two do not clash.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 280192, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri intentAlbumArt = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, null);
        builder.setSmallIcon(R.drawable.blood_pressure_icon_extra_small_24dp);
        builder.setContentTitle("Blood Pressure Companion Diary");
        builder.setContentText("Hi! Click to record your daily blood pressure");
        builder.setAutoCancel(true);
        builder.setSound(intentAlbumArt);
        builder.setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // A separate channel from medication notifications, so users can silence each kind
            // apart.
            String id = "8568546";
            NotificationChannel channel = new NotificationChannel(id, "Channel human readable title", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            builder.setChannelId(id);

        }

        // Notification id 280192 replaces yesterday's reminder if it is still showing. It differs
        // from the medication notification's id 0, so neither replaces the other.
        manager.notify(280192, builder.build());

    }
}
