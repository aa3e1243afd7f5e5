package com.taldatec.alauncher.activity;

/**
 * Offers to set the default home only while a resolver activity is found.
 */
class DelayedCheckRunnable implements Runnable {

    final LauncherInitRunnable initRunnable;

    DelayedCheckRunnable(LauncherInitRunnable initRunnable) {
        this.initRunnable = initRunnable;
    }

    @Override
    public void run() {
        if (initRunnable.activity.hasResolverActivity()) {
            initRunnable.activity.showSetDefaultHomeDialog();
        }
    }

}
