package com.taldatec.alauncher.activity;

import com.taldatec.alauncher.model.AppLoader;

/**
 * Loads apps off the main thread, then posts message 1 to refresh the workspace.
 */
class AppLoadThread extends Thread {

    final Launcher activity;

    AppLoadThread(Launcher activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Holds the activity lock while appItems is replaced.
        synchronized (activity.lock) {
            activity.appItems = AppLoader.getInstance().reload(activity);
        }
        activity.handler.sendEmptyMessage(1);
    }

}
