package com.taldatec.alauncher.activity;

import com.cylaza.ilauncher.UpdateCallback;
import com.cylaza.ilauncher.UpdateChecker;

/**
 * Shows a toast on the main thread only when the check reports the latest version.
 */
class VersionCheckCallback implements UpdateCallback {

    final PreferenceActivity activity;

    VersionCheckCallback(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateResult(int result) {
        if (result == UpdateChecker.RESULT_LATEST) {
            activity.handler.post(new LatestVersionToastRunnable(this));
        }
    }

}
