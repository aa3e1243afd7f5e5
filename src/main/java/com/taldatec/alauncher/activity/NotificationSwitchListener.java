package com.taldatec.alauncher.activity;

import android.widget.CompoundButton;

/**
 * Opens notification settings on a change, and after turning on shows a prompt 1.5 s later.
 */
class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final PreferenceActivity activity;

    NotificationSwitchListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.handleNotificationCheck) {
            activity.openNotificationSettings();

            if (isChecked) {
                activity.handler.postDelayed(new OpenNotificationPromptRunnable(this), 1500);
            }
        }
    }

}
