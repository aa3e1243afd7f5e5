package com.taldatec.alauncher.view;

import com.cylaza.ilauncher.BatteryInfo;

/**
 * Loads battery info off the main thread, then posts back so that message 4 is sent from the
 * handler's thread.
 */
class LoadBoostThread extends Thread {
    final BoostItem view;

    LoadBoostThread(BoostItem boostView) {
        super();
        view = boostView;
    }

    @Override
    public void run() {
        view.boostController = BatteryInfo.load(view.context);
        view.handler.post(new PostBoostStepRunnable(this));
    }
}
