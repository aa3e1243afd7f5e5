package com.cylaza.ilauncher;

import android.content.Context;

class UpdateCheckThread extends Thread {

    final UpdateChecker checker;

    private final Context appContext;

    private final UpdateCallback callback;

    UpdateCheckThread(UpdateChecker updatechecker, final Context appContext, UpdateCallback callback) {
        checker = updatechecker;
        this.appContext = appContext;
        this.callback = callback;
    }

    @Override
    public void run() {
        checker.requestUpdateInfo(appContext, callback);
    }
}
