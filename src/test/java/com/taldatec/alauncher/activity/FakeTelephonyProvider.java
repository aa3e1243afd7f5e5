/*
 * Backs the sms, mms and call_log authorities with an in-memory SQLite table per instance. The
 * table comes from the Uri authority. For inbox Uris, a received-flag column is forced to 1 on
 * insert and added as a filter on query. Insert and update notify observers of the Uri; delete
 * does not.
 */
package com.taldatec.alauncher.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the phone's SMS, MMS and call-log providers (one instance per authority): rows in
 * an in-memory table; "inbox" selects received messages, and every insert notifies observers.
 */
public class FakeTelephonyProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, so its rows last only as long as this provider
		// instance.
		db = SQLiteDatabase.create(null);
		db.execSQL("create table sms (_id integer primary key, type integer, read integer)");
		db.execSQL("create table mms (_id integer primary key, msg_box integer, read integer)");
		db.execSQL("create table calls (_id integer primary key, type integer, new integer)");
		return true;
	}

	/**
	 * Maps call_log to the calls table. Any other authority is used as the table name unchanged.
	 */
	private static String table(Uri uri) {
		String authority = uri.getAuthority();
		return "call_log".equals(authority) ? "calls" : authority;
	}

	private static String inboxColumn(Uri uri) {
		if (!"inbox".equals(uri.getLastPathSegment())) {
			return null;
		}
		return "sms".equals(uri.getAuthority()) ? "type" : "msg_box";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String where = selection;
		String inbox = inboxColumn(uri);
		if (inbox != null) {
			where = inbox + "=1" + (selection == null ? "" : " and (" + selection + ")");
		}
		return db.query(table(uri), projection, where, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The row is copied, so forcing the inbox flag does not change the caller's ContentValues.
		ContentValues row = new ContentValues(values);
		String inbox = inboxColumn(uri);
		if (inbox != null) {
			row.put(inbox, 1);
		}
		long id = db.insert(table(uri), null, row);
		getContext().getContentResolver().notifyChange(uri, null);
		// SQLiteDatabase.insert returns -1 on failure, which would produce a Uri ending in /-1.
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = db.update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
