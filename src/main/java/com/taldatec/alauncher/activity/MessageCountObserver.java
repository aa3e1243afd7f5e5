package com.taldatec.alauncher.activity;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Recounts unread SMS plus MMS on every change and sets the total as the message badge.
 */
class MessageCountObserver extends ContentObserver {

    final Launcher activity;

    public MessageCountObserver(Launcher activity, Handler handler) {
        super(handler);

        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        int smsCount = activity.countUnreadSms();
        int mmsCount = activity.countUnreadMms();
        activity.workspace.setMessageCount(smsCount + mmsCount);
    }
}
