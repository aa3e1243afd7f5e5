/*
 * Marks the boost view dirty and redraws it on the handler's thread after a battery change.
 */
package com.taldatec.alauncher.view;

class RedrawRunnable implements Runnable {
    final BatteryLevelThread thread;

    RedrawRunnable(BatteryLevelThread levelThread) {
        super();
        thread = levelThread;
    }

    @Override
    public void run() {
        thread.view.needsRedraw = true;
        thread.view.redraw();
    }
}
