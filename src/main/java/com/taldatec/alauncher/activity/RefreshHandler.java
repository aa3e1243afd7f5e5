package com.taldatec.alauncher.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler of the app picker; message 1 redraws the list after the apps were loaded.
 */
class RefreshHandler extends Handler {

    final SelectHiddenAppActivity activity;

    RefreshHandler(SelectHiddenAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // If the adapter is not built yet, the message is ignored.
        if (msg.what == 1 && activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

}
