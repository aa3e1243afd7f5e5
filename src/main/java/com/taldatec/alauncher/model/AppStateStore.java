/*
 * Keeps the set of hidden activity names in memory and loads it from private preferences the first
 * time getInstance is called. This needs LaucherApplication to be available at that point. Adding
 * or removing an app changes only the memory copy until save writes the set and broadcasts
 * RESET_ACTION within this package.
 */
package com.taldatec.alauncher.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.taldatec.alauncher.activity.Launcher;
import com.taldatec.alauncher.app.LaucherApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The hidden apps, by activity name, kept in the application's preferences.
 */
public class AppStateStore {
	private static final String PREFS_NAME = "hidden_apps";
	private static final String KEY_HIDDEN = "hidden_activities";

	private static AppStateStore instance;

	private final HashSet<String> hiddenActivities = new HashSet<String>();

	private AppStateStore() {
		// A missing key gives null, which leaves the set empty.
		Set<String> stored = getPreferences().getStringSet(KEY_HIDDEN, null);
		if (stored != null) {
			hiddenActivities.addAll(stored);
		}
	}

	public static synchronized AppStateStore getInstance() {
		if (instance == null) {
			instance = new AppStateStore();
		}
		return instance;
	}

	private static SharedPreferences getPreferences() {
		return LaucherApplication.getInstance().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	public synchronized boolean isHidden(String activityName) {
		return hiddenActivities.contains(activityName);
	}

	public synchronized void addHiddenApp(LauncherItem item) {
		// Keyed by activity name, so adding an activity that is already hidden changes nothing.
		hiddenActivities.add(item.activityName);
	}

	public synchronized void removeHiddenApp(LauncherItem item) {
		hiddenActivities.remove(item.activityName);
	}

	/**
	 * Persists the hidden apps and tells the Launcher to reload the home screen.
	 */
	public void save() {
		Context ctx = LaucherApplication.getInstance();
		synchronized (this) {
			// Stores a copy so the saved set is not the live one; commit writes the change before
			// the broadcast goes out.
			getPreferences().edit().putStringSet(KEY_HIDDEN, new HashSet<String>(hiddenActivities))
					.commit();
		}
		Intent intent = new Intent(Launcher.RESET_ACTION);
		// Setting the package limits delivery to this app's own receivers.
		intent.setPackage(ctx.getPackageName());
		ctx.sendBroadcast(intent);
	}
}
