/*
 * Finishes a save once the record-writing task completes. On success it clears the inputs, hides
 * the keyboard, confirms with a snackbar and may prompt for a rating. For non-premium users it
 * also advances an interstitial counter in shared preferences and bumps today's record count,
 * which SaveRecordClickListener checks against the daily limit. On failure it enables the button
 * again and shows an error snackbar.
 */
package app.home.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import app.community.ActivityHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ui.home.HomeFragment;

public final class SaveRecordCompleteListener implements OnCompleteListener {
    public final HomeFragment homeFragment;

    @Override
    public final void onComplete(Task task) {
        HomeFragment saveRecordCompleteListener = this.homeFragment;
        if (task.isSuccessful()) {
            saveRecordCompleteListener.saveReminderButton.setText(R.string.add_record);
            saveRecordCompleteListener.systolicEditText.setText("");
            saveRecordCompleteListener.diastolicEditText.setText("");
            saveRecordCompleteListener.pulseEditText.setText("");
            saveRecordCompleteListener.weightEditText.setText("");
            saveRecordCompleteListener.screenLogger.hideKeyboard();
            Snackbar.make(saveRecordCompleteListener.contentView, "Blood Pressure Recorded Successfully!", -1).show();
            ActivityHelper.promptRating(saveRecordCompleteListener.context, saveRecordCompleteListener.remoteConfig);
            if (!saveRecordCompleteListener.isPremium) {
                SharedPreferences prefs = saveRecordCompleteListener.context.getSharedPreferences("com.mitebex.bloodpressurediary", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // The counter starts at 1 when the key is absent; otherwise it is the stored value
                // plus one, e.g. a stored 2 becomes 3.
                int interstitialAdCount1 = 1;
                if (prefs.contains("interstitial_count")) {
                    interstitialAdCount1 = prefs.getInt("interstitial_count", 1);
                    interstitialAdCount1++;
                }

                editor.putInt("interstitial_count", interstitialAdCount1);
                editor.commit();
                long interstitialAdCount2 = saveRecordCompleteListener.remoteConfig.config.getLong("interstitial_count");
                // Reaching the remote-config interstitial_count target enters this branch; because
                // the stored value restarts from 0, a target of 3 is hit on every third successful
                // save.
                if (interstitialAdCount1 == interstitialAdCount2) {
                    // The ad is shown only when getAdMode() is non-zero and
                    // show_ads_interstatial is 1; the counter resets either way.
                    if (saveRecordCompleteListener.remoteConfig.getAdMode() != 0L && saveRecordCompleteListener.remoteConfig.config.getLong("show_ads_interstatial") == 1L) {
                        try {
                            // Any exception from showAd is caught and ignored, so the rest of the
                            // success path still runs, including the record count update.
                            saveRecordCompleteListener.showAd((int) saveRecordCompleteListener.remoteConfig.getAdMode());
                        } catch (Exception e) {
                        }
                    }
                    editor.putInt("interstitial_count", 0);
                    editor.commit();
                }
                // Count the record towards today's limit
                ActivityHelper screenLogger = saveRecordCompleteListener.screenLogger;
                SharedPreferences recordPrefs = screenLogger.context.getSharedPreferences("com.mitebex.bloodpressurediary", Context.MODE_PRIVATE);
                // Uses the screenLogger.currentDate set at click time, so the count stays tied to
                // the day the save was started.
                int addedRecords = recordPrefs.getInt("added_records", 0) + 1;
                SharedPreferences.Editor recordEditor = recordPrefs.edit();
                recordEditor.putInt("added_records", addedRecords);
                recordEditor.putString("previous_date", screenLogger.currentDate);
                recordEditor.commit();
            }
            // Enabled again only after all counters are committed, so a new save starts from the
            // updated counts.
            saveRecordCompleteListener.saveReminderButton.setEnabled(true);
            return;
        }
        saveRecordCompleteListener.saveReminderButton.setEnabled(true);
        Snackbar.make(saveRecordCompleteListener.contentView, "Failed to add record. Please try again!", -1).show();
    }

    public SaveRecordCompleteListener(HomeFragment saveRecordCompleteListener) {
        this.homeFragment = saveRecordCompleteListener;
    }
}
