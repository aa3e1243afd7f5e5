package com.taldatec.alauncher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldatec.alauncher.model.NotificationCounts;
import com.taldatec.alauncher.service.NotificationListenService;

/**
 * Stores notification counts by package; clear and reset go through the handler as messages 3 and
 * 4.
 */
class NotificationReceiver extends BroadcastReceiver {

    final Launcher activity;

    NotificationReceiver(Launcher activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(NotificationListenService.ACTION_NOTIFICATION_UPDATE)) {
            // A missing count defaults to 0; the package name may be null.
            int count = intent.getIntExtra(NotificationListenService.EXTRA_COUNT, 0);
            String pkgName = intent.getStringExtra(NotificationListenService.EXTRA_PACKAGE);
            NotificationCounts.getInstance().setNotificationCount(count, pkgName);
        } else if (action.equals(NotificationListenService.ACTION_NOTIFICATION_REMOVE)) {
            int count = intent.getIntExtra(NotificationListenService.EXTRA_COUNT, 0);
            String pkgName = intent.getStringExtra(NotificationListenService.EXTRA_PACKAGE);
            NotificationCounts.getInstance().removeNotifications(count, pkgName);
        } else if (action.equals(NotificationListenService.ACTION_NOTIFICATION_CLEAR)) {
            activity.handler.sendEmptyMessage(3);
        } else if (action.equals(Launcher.RESET_ACTION)) {
            activity.handler.sendEmptyMessage(4);
        }
    }

}
