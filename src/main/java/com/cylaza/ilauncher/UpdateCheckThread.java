package com.cylaza.ilauncher;

import android.content.Context;

class UpdateCheckThread extends Thread {

    final UpdateChecker checker;

    private final Context appContext;

    UpdateCheckThread(UpdateChecker updatechecker, final Context appContext) {
        checker = updatechecker;
        this.appContext = appContext;
    }

    @Override
    public void run() {
        checker.requestUpdateInfo(appContext);
    }
}
