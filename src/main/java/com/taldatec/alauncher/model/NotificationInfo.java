package com.taldatec.alauncher.model;

/**
 * The notification count of one package, carried by the Launcher handler's message 2.
 */
public class NotificationInfo {
	public String packageName;
	/**
	 * The package's new total; 0 when none are left.
	 */
	public int count;

	public NotificationInfo(String packageName, int count) {
		this.packageName = packageName;
		this.count = count;
	}
}
