package com.taldatec.alauncher.model;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Table and where clause of a LauncherData URI: the first path segment is the table; a second
 * segment is a row id, which becomes "_id=?" and-ed with the caller's selection.
 */
class TableQuery {
	final String table;
	final String selection;
	final String[] selectionArgs;

	TableQuery(Uri uri) {
		this(uri, null, null);
	}

	TableQuery(Uri uri, String where, String[] args) {
		List<String> segments = uri.getPathSegments();
		if (segments.size() == 1) {
			table = segments.get(0);
			selection = where;
			selectionArgs = args;
		} else if (segments.size() == 2) {
			table = segments.get(0);
			// The caller's clause is wrapped so an OR in it cannot escape the id match: "a=1 OR
			// b=2" becomes "_id=? AND (a=1 OR b=2)".
			selection = TextUtils.isEmpty(where) ? "_id=?" : "_id=? AND (" + where + ")";
			int n = args == null ? 0 : args.length;
			selectionArgs = new String[n + 1];
			// The row id fills the first ?, and the caller's args follow in their order.
			selectionArgs[0] = segments.get(1);
			for (int i = 0; i < n; i++) {
				selectionArgs[i + 1] = args[i];
			}
		} else {
			// Only "table" and "table/id" paths are accepted.
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
	}
}
