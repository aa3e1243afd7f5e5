package com.taldatec.alauncher.view;

/**
 * Sends message 4, which BoostScrollHandler counts together with message 3.
 */
class PostBoostStepRunnable implements Runnable {
    final LoadBoostThread thread;

    PostBoostStepRunnable(LoadBoostThread loadThread) {
        super();
        thread = loadThread;
    }

    @Override
    public void run() {
        thread.view.handler.sendEmptyMessage(4);
    }
}
