package com.taldatec.alauncher.activity;

import android.widget.Toast;

import com.ixvivio.mobolauncherplus.R;

/**
 * Shows the prompt text with the app name inserted through String.format.
 */
class OpenNotificationPromptRunnable implements Runnable {

    final NotificationSwitchListener listener;

    OpenNotificationPromptRunnable(NotificationSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String appName = listener.activity.getResources().getString(R.string.app_name);
        String promptTxt = listener.activity.getResources().getString(R.string.open_notification_prompt);
        Toast.makeText(listener.activity, String.format(promptTxt, appName), 4000).show();
    }

}
