package com.taldatec.alauncher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates the missed-call badge on every broadcast received.
 */
class PhoneCallReceiver extends BroadcastReceiver {

    final Launcher activity;

    PhoneCallReceiver(Launcher activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.workspace.setPhoneCallCount(activity.countMissedCalls());
    }
}
