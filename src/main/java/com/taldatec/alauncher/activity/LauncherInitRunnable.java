package com.taldatec.alauncher.activity;

import android.view.View;

import com.cylaza.ilauncher.DeviceUtils;

/**
 * Finishes startup on the UI: shows icons, hides the boot view, registers receivers, and marks the
 * launcher loaded.
 */
class LauncherInitRunnable implements Runnable {

    final Launcher activity;

    LauncherInitRunnable(Launcher activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.workspace.refresh();
        activity.bootView.setVisibility(View.INVISIBLE);

        // On the first launch, check for the default home chooser a little later
        if (DeviceUtils.isFirstLaunch(activity)) {
            activity.handler.postDelayed(new DelayedCheckRunnable(this), 2000);
        }

        // Cleared after reading, so the delayed check runs only on the first launch.
        DeviceUtils.setFirstLaunch(activity, false);

        activity.registerPackageReceiver();
        activity.registerSmsObserver();
        activity.registerPhoneReceiver();
        activity.registerNotificationReceiver();
        activity.registerResetReceiver();
        // Set only after the receivers are registered; the package receiver ignores broadcasts
        // until then.
        activity.hasLoaded = true;
        activity.onReady();
    }
}
