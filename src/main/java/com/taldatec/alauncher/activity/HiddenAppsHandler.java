package com.taldatec.alauncher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Main-thread handler; message 1 copies the loaded hidden apps into the list shown and refreshes
 * it.
 */
class HiddenAppsHandler extends Handler {

    final HiddenAppsActivity activity;

    HiddenAppsHandler(HiddenAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (activity.hiddenApps != null) {
                    // Clearing and refilling the same list keeps the adapter's reference valid.
                    activity.visibleHiddenApps.clear();
                    activity.visibleHiddenApps.addAll(activity.hiddenApps);
                    activity.adapter.notifyDataSetChanged();
                }

                // The empty view shows whenever the displayed list is null or has nothing in it.
                if (activity.visibleHiddenApps == null
                        || activity.visibleHiddenApps.size() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);

                } else {
                    activity.emptyView.setVisibility(View.GONE);
                }
                break;
        }
    }

}
