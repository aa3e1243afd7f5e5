package com.taldatec.alauncher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the reset broadcast into message 4 for the handler.
 */
class ResetReceiver extends BroadcastReceiver {

    final Launcher activity;

    ResetReceiver(Launcher activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Launcher.RESET_ACTION)) {
            // The rebuild happens on the Launcher's handler as message 4; the receiver itself
            // rebuilds nothing.
            activity.handler.sendEmptyMessage(4);
        }

    }

}
