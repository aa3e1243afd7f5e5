package com.taldatec.alauncher.activity;

import android.widget.Toast;

import com.ixvivio.mobolauncherplus.R;

/**
 * Runs on the handler thread because the callback may arrive elsewhere.
 */
class LatestVersionToastRunnable implements Runnable {

    final VersionCheckCallback callback;

    LatestVersionToastRunnable(VersionCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.activity, callback.activity.getString(R.string.setting_latest_version), 2000).show();
    }

}
