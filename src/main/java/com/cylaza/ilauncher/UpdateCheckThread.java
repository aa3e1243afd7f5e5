/*
 * Runs the update request off the calling thread, because requestUpdateInfo blocks on an HTTP
 * fetch. The callback is therefore invoked on this worker thread.
 */
package com.cylaza.ilauncher;

import android.content.Context;

class UpdateCheckThread extends Thread {

    final UpdateChecker checker;

    private final Context appContext;

    private final UpdateCallback callback;

    UpdateCheckThread(UpdateChecker checker, final Context appContext, UpdateCallback callback) {
        this.checker = checker;
        this.appContext = appContext;
        this.callback = callback;
    }

    @Override
    public void run() {
        checker.requestUpdateInfo(appContext, callback);
    }
}
