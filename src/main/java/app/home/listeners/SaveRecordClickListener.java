/*
 * Validates and saves a blood-pressure reading when the save button is clicked. Systolic,
 * diastolic and pulse must all be filled; otherwise a snackbar asks for them. Premium users save
 * straight away. Other users are held to a daily record limit read from remote config. That limit
 * is tracked in shared preferences as a date key plus a counter, which SaveRecordCompleteListener
 * increments after each successful save. When the limit is reached, a dialog offers subscribing or
 * cancelling, and cancelling restores the button.
 */
package app.home.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.community.ActivityHelper;

import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ui.home.HomeFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SaveRecordClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;

    @Override
    public final void onClick(View view) {
        HomeFragment saveRecordClickListener = this.homeFragment;
        if (ActivityHelper.isFieldEmpty(saveRecordClickListener.systolicEditText) || ActivityHelper.isFieldEmpty(saveRecordClickListener.diastolicEditText) || ActivityHelper.isFieldEmpty(saveRecordClickListener.pulseEditText)) {
            // -1 is Snackbar.LENGTH_SHORT.
            Snackbar.make(view, "Please fill in systolic, diastolic and pulse values!", -1).show();
            return;
        }
        // Disabled while saving; SaveRecordCompleteListener or the dialog's Cancel button enables
        // it again.
        saveRecordClickListener.saveReminderButton.setText(R.string.saving_record);
        saveRecordClickListener.saveReminderButton.setEnabled(false);
        if (!saveRecordClickListener.isPremium) {
            ActivityHelper screenLogger = saveRecordClickListener.screenLogger;
            int dailyLimit = (int) saveRecordClickListener.remoteConfig.config.getLong("unsubscribed_record_count");
            SharedPreferences prefs = screenLogger.context.getSharedPreferences("com.mitebex.bloodpressurediary", Context.MODE_PRIVATE);
            // Kept on screenLogger so the completion listener writes the same day key, formatted
            // as four-digit year, month and day with no separators.
            screenLogger.currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
            boolean canAddRecord = false;
            // With no stored date the default equals today, so a first run counts as the same day
            // with a count of 0.
            if (prefs.getString("previous_date", screenLogger.currentDate).equals(screenLogger.currentDate)) {
                // Only exact equality blocks; e.g. with a limit of 3, counts 0, 1 and 2 allow a
                // save while 3 shows the dialog.
                if (prefs.getInt("added_records", 0) != dailyLimit) {
                    canAddRecord = true;
                }
            } else {
                // A new day starts a fresh record count
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("added_records", 0);
                editor.putString("previous_date", screenLogger.currentDate);
                editor.commit();
                canAddRecord = true;
            }
            if (canAddRecord) {
                saveRecordClickListener.saveRecord(saveRecordClickListener.buildRecordMap());
                return;
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(saveRecordClickListener.activity);
            alertDialogBuilder.setMessage("Become a subscriber now to add unlimited records. Free trial period applies.");
            alertDialogBuilder.setTitle("Daily limit reached!");
            alertDialogBuilder.setCancelable(true);
            SubscribeDialogListener subscribeListener = new SubscribeDialogListener(saveRecordClickListener);
            alertDialogBuilder.setPositiveButton("Subscribe Now", subscribeListener);
            ResetButtonDialogListener cancelListener = new ResetButtonDialogListener(saveRecordClickListener);
            alertDialogBuilder.setNegativeButton("Cancel", cancelListener);
            Dialog alert11 = alertDialogBuilder.create();
            alert11.setCanceledOnTouchOutside(true);
            alert11.show();
            return;
        }
        saveRecordClickListener.saveRecord(saveRecordClickListener.buildRecordMap());
    }

    public SaveRecordClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }
}
