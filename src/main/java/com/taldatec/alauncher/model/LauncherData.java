/*
 * Content provider that serves the launcher's app, folder and usage tables from SQLite through
 * DatabaseHelper. Each operation turns the uri and selection into a table and selection with
 * TableQuery, then runs on the writable database. Any change that touched rows sends a change
 * notification, so cursors returned by query can refresh.
 */
package com.taldatec.alauncher.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class LauncherData extends ContentProvider {
	public static final Uri APP_INFO_URI = Uri
			.parse("content://com.taldatec.alauncher.provider/appinfo_table?notify=true");

	public static final Uri FOLDER_INFO_URI = Uri
			.parse("content://com.taldatec.alauncher.provider/folderinfo_table?notify=true");

	public static final Uri APP_USAGE_URI = Uri
			.parse("content://com.taldatec.alauncher.provider/app_usage_table?notify=true");

	private SQLiteOpenHelper dbHelper;

	/**
	 * Notifies when the notify query parameter is absent or exactly "true", so a uri with
	 * notify=false changes data silently; all three uri constants above carry notify=true.
	 */
	private void notifyUriIfNeeded(Uri uri) {
		String notify = uri.getQueryParameter("notify");
		if (notify == null || "true".equals(notify)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		TableQuery q = new TableQuery(uri, selection, selectionArgs);
		int n = dbHelper.getWritableDatabase().delete(q.table, q.selection,
				q.selectionArgs);
		if (n > 0) {
			notifyUriIfNeeded(uri);
		}
		return n;
	}

	@Override
	public String getType(Uri uri) {
		TableQuery q = new TableQuery(uri, null, null);
		// Gives a directory type, vnd.android.cursor.dir/ plus the table, when TableQuery derives
		// no selection from the uri; otherwise it gives a single-item type.
		return TextUtils.isEmpty(q.selection) ? "vnd.android.cursor.dir/"
				+ q.table : "vnd.android.cursor.item/" + q.table;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		TableQuery q = new TableQuery(uri);
		long rowId = dbHelper.getWritableDatabase().insert(q.table, null,
				values);
		Uri newUri = null;
		// SQLiteDatabase.insert returns -1 on failure, in which case the caller gets null and no
		// notification is sent; on success the row id is appended to the given uri.
		if (rowId > 0) {
			newUri = ContentUris.withAppendedId(uri, rowId);
			notifyUriIfNeeded(newUri);
		}
		return newUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		TableQuery q = new TableQuery(uri, selection, selectionArgs);
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(q.table);
		Cursor cursor = builder.query(dbHelper.getWritableDatabase(),
				projection, q.selection, q.selectionArgs, null, null, sortOrder);
		// Registers the cursor for changes on this uri, which the notifications from delete,
		// insert and update trigger.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		TableQuery q = new TableQuery(uri, selection, selectionArgs);
		int result = dbHelper.getWritableDatabase().update(q.table, values,
				q.selection, q.selectionArgs);
		if (result > 0) {
			notifyUriIfNeeded(uri);
		}
		return result;
	}

}
