/*
 * Copies a changed battery level into the boost view's progress, then posts a redraw through its
 * handler unless the workspace is shaking.
 */
package com.taldatec.alauncher.view;

import com.cylaza.ilauncher.BatteryInfo;

class BatteryLevelThread extends Thread {
    final BoostItem view;

    BatteryLevelThread(BoostItem boostView) {
        super();
        view = boostView;
    }

    @Override
    public void run() {
        if (view.progress != BatteryInfo.current().level) {
            view.progress = BatteryInfo.current().level;
            if (!view.workSpace.isShaking()) {
                view.handler.post(new RedrawRunnable(this));
            }
        }
    }
}
