/*
 * Sends message 4, the cache-clean finish signal, from the boost handler's own thread.
 */
package com.taldatec.alauncher.view;

class PostBoostStepRunnable implements Runnable {
    final CacheCleanThread thread;

    PostBoostStepRunnable(CacheCleanThread cleanThread) {
        super();
        thread = cleanThread;
    }

    @Override
    public void run() {
        thread.view.handler.sendEmptyMessage(4);
    }
}
