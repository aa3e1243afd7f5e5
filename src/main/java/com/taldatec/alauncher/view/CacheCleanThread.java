package com.taldatec.alauncher.view;

import com.cylaza.ilauncher.BatteryInfo;

/**
 * Cleans the caches off the main thread, then posts back so that message 4 is sent from the
 * handler's thread.
 */
class CacheCleanThread extends Thread {
    final BoostItem view;

    CacheCleanThread(BoostItem boostView) {
        super();
        view = boostView;
    }

    @Override
    public void run() {
        view.freedCache = BatteryInfo.cleanCache(view.context);
        // freedCache is written before posting, so the posted runnable reads the result.
        view.handler.post(new PostBoostStepRunnable(this));
    }
}
