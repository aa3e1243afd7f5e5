package com.taldatec.alauncher.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taldatec.alauncher.app.LaucherApplication;
import com.taldatec.alauncher.model.NotificationInfo;

/**
 * Main-thread handler: 1 refreshes the workspace, 2 updates one package's badge, 3 clears all
 * badges, 4 marks the app ready and recreates.
 */
class LauncherHandler extends Handler {

    final Launcher activity;

    LauncherHandler(Launcher activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.refreshWorkspace();
                break;

            case 2:
                // Message 2 must carry a NotificationInfo in obj.
                NotificationInfo notificationInfo = (NotificationInfo) msg.obj;
                Log.e(activity.logTag, "MSG_NOTIFICATION_UPDATE  pkg=" + notificationInfo.packageName + ", count=" + notificationInfo.count);
                activity.workspace.updateItemCount(notificationInfo.count, notificationInfo.packageName);
                break;

            case 3:
                activity.workspace.resetItemBadges();
                break;

            case 4:
                // The ready flag is set before recreate so that the new instance sees it.
                LaucherApplication.getInstance().setReady(true);
                activity.recreate();
                break;
        }
    }

}
