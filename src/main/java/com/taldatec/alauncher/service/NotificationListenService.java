package com.taldatec.alauncher.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

/**
 * Watches the status bar and broadcasts, per package, the number of notifications posted and
 * removed; the Launcher's NotificationReceiver turns them into badges.
 */
public class NotificationListenService extends NotificationListenerService {
	public static final String ACTION_NOTIFICATION_UPDATE = "com.taldatec.alauncher.action.NOTIFICATION_UPDATE";
	public static final String ACTION_NOTIFICATION_REMOVE = "com.taldatec.alauncher.action.NOTIFICATION_REMOVE";
	public static final String ACTION_NOTIFICATION_CLEAR = "com.taldatec.alauncher.action.NOTIFICATION_CLEAR";
	/** Sent when the user turns the listener off: the badges are cleared. */
	public static final String ACTION_LISTENER_DISABLED = ACTION_NOTIFICATION_CLEAR;
	public static final String EXTRA_PACKAGE = "package";
	public static final String EXTRA_COUNT = "count";

	/**
	 * True when the user has given this listener notification access.
	 */
	public static boolean isEnabled(Context context) {
		String enabled = Settings.Secure.getString(context.getContentResolver(),
				"enabled_notification_listeners");
		if (TextUtils.isEmpty(enabled)) {
			return false;
		}
		ComponentName self = new ComponentName(context, NotificationListenService.class);
		for (String name : enabled.split(":")) {
			// A malformed entry unflattens to null, which never equals self.
			if (self.equals(ComponentName.unflattenFromString(name))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The count sent is the package's number of active notifications, this one included.
	 */
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		String pkg = sbn.getPackageName();
		int count = 0;
		StatusBarNotification[] active = null;
		try {
			active = getActiveNotifications();
		} catch (RuntimeException e) {
			// Not connected yet: only this notification is known.
		}
		if (active != null) {
			for (StatusBarNotification n : active) {
				if (pkg.equals(n.getPackageName())) {
					count++;
				}
			}
		}
		// At least 1: the posted notification counts even when the active list could not be read
		// or does not include it yet.
		send(ACTION_NOTIFICATION_UPDATE, pkg, Math.max(count, 1));
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		// Always 1: each call stands for one notification gone, not for the number left.
		send(ACTION_NOTIFICATION_REMOVE, sbn.getPackageName(), 1);
	}

	private void send(String action, String pkg, int count) {
		Intent intent = new Intent(action);
		// Restricts delivery to receivers in this app, so other apps do not learn which packages
		// post notifications.
		intent.setPackage(getPackageName());
		intent.putExtra(EXTRA_PACKAGE, pkg);
		intent.putExtra(EXTRA_COUNT, count);
		sendBroadcast(intent);
	}
}
