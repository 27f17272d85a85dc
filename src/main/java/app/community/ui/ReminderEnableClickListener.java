/*
 * Click handler that schedules the reminder again through the fragment and enables BootReceiver.
 * Unlike the switch handler, it neither changes the inputs nor stops ReminderService.
 */
package app.community.ui;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;

import com.mitebex.bloodpressurediary.receivers.BootReceiver;
import com.mitebex.bloodpressurediary.ui.ReminderFragment;

public final class ReminderEnableClickListener implements View.OnClickListener {
    public final ReminderFragment fragment;

    public ReminderEnableClickListener(ReminderFragment reminderFragment) {
        this.fragment = reminderFragment;
    }

    @Override
    public final void onClick(View view) {
        ReminderFragment reminderFragment = this.fragment;
        // Each click reruns scheduleReminder and then enables the receiver; enabling an already
        // enabled component leaves it enabled, so repeated clicks are harmless for that step.
        reminderFragment.scheduleReminder();
        ComponentName componentName = new ComponentName(reminderFragment.context, BootReceiver.class);
        PackageManager packageManager = reminderFragment.context.getPackageManager();
        // 1 = COMPONENT_ENABLED_STATE_ENABLED, 1 = DONT_KILL_APP
        packageManager.setComponentEnabledSetting(componentName, 1, 1);
    }
}
