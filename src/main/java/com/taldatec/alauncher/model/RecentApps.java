package com.taldatec.alauncher.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * One launched app, a row of app_usage_table.
 */
public class RecentApps {
	/**
	 * Column order matches the getString indexes in loadRecent.
	 */
	private static final String[] PROJECTION = new String[] { "package", "activity" };

	public String appPackage;
	public String appClass;

	/**
	 * Records a launch: the app's earlier row is replaced by a new one, so it becomes the newest.
	 */
	public static void record(Context ctx, String pkg, String cls) {
		ContentResolver resolver = ctx.getContentResolver();
		String[] args = new String[] { pkg, cls };
		// Delete before insert, so the launch gets a new, larger AUTOINCREMENT _id and the app
		// holds only one row.
		resolver.delete(LauncherData.APP_USAGE_URI, "package=? and activity=?", args);
		ContentValues values = new ContentValues();
		values.put("package", pkg);
		values.put("activity", cls);
		resolver.insert(LauncherData.APP_USAGE_URI, values);
	}

	/**
	 * The last count launched apps, newest first; null when the query fails.
	 */
	public static List<RecentApps> loadRecent(Context ctx, int count) {
		Cursor c = ctx.getContentResolver().query(LauncherData.APP_USAGE_URI, PROJECTION, null,
				null, "_id DESC");
		if (c == null) {
			return null;
		}
		List<RecentApps> res = new ArrayList<RecentApps>();
		// The size check comes first, so no row past count is read. A count of 0 or less gives an
		// empty list.
		while (res.size() < count && c.moveToNext()) {
			RecentApps app = new RecentApps();
			app.appPackage = c.getString(0);
			app.appClass = c.getString(1);
			res.add(app);
		}
		c.close();
		return res;
	}
}
