package com.taldatec.alauncher.model;

import android.os.Handler;

import java.util.HashMap;

/**
 * Notification counts by package. Each change is sent to the Launcher's handler as message 2 with
 * a NotificationInfo.
 */
public class NotificationCounts {
	/**
	 * The what value the Launcher's handler matches on.
	 */
	private static final int MSG_NOTIFICATION_UPDATE = 2;

	private static NotificationCounts instance;

	private final HashMap<String, Integer> counts = new HashMap<String, Integer>();
	private Handler handler;

	public static synchronized NotificationCounts getInstance() {
		if (instance == null) {
			instance = new NotificationCounts();
		}
		return instance;
	}

	/**
	 * The Launcher hands over its handler; without one the counts are only stored.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setNotificationCount(int count, String packageName) {
		synchronized (counts) {
			// A count of zero or less drops the package, so the map holds only positive counts and
			// getBadgeCount returns 0.
			if (count > 0) {
				counts.put(packageName, count);
			} else {
				counts.remove(packageName);
			}
		}
		// Sent outside the lock, and also for a count of 0, so a shown badge can be cleared.
		notifyChange(packageName, count);
	}

	/**
	 * Takes count notifications off the package's total, down to 0.
	 */
	public void removeNotifications(int count, String packageName) {
		// Never goes below 0: a total of 3 minus 5 gives 0.
		setNotificationCount(Math.max(0, getBadgeCount(packageName) - count), packageName);
	}

	public int getBadgeCount(String packageName) {
		synchronized (counts) {
			Integer count = counts.get(packageName);
			return count == null ? 0 : count;
		}
	}

	/**
	 * Sends no message, so badges already shown are not updated by this.
	 */
	public void clear() {
		synchronized (counts) {
			counts.clear();
		}
	}

	private void notifyChange(String packageName, int count) {
		// Read once into a local so a concurrent setHandler(null) between the check and the send
		// cannot cause a NullPointerException.
		Handler h = handler;
		if (h != null) {
			h.obtainMessage(MSG_NOTIFICATION_UPDATE, new NotificationInfo(packageName, count))
					.sendToTarget();
		}
	}
}
