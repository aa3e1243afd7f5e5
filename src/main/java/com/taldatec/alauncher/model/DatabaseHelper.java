package com.taldatec.alauncher.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The launcher's database: placed items (columns of LauncherItem's PROJECTION), folders and app
 * launches.
 */
class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "launcher.db";
	/**
	 * Schema version; SQLiteOpenHelper runs onCreate only when the database file does not exist
	 * yet.
	 */
	private static final int DB_VERSION = 1;

	DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A folder member's folder_id holds its folder's _id in folderinfo_table; page and
		// position are then its slot inside that folder.
		db.execSQL("CREATE TABLE appinfo_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
				+ "activity TEXT, package TEXT, icon BLOB, issystem INTEGER, page INTEGER, "
				+ "position INTEGER, folder_id INTEGER)");
		// _id is the folder's own id (FolderInfo.id).
		db.execSQL("CREATE TABLE folderinfo_table (_id INTEGER PRIMARY KEY, title TEXT, icon BLOB, "
				+ "page INTEGER, position INTEGER)");
		// One row per app; a new launch replaces the row, so a larger _id is a later launch.
		db.execSQL("CREATE TABLE app_usage_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "package TEXT, activity TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
