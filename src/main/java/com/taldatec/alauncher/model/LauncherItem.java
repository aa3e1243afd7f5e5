/*
 * Holds one launcher entry and provides static helpers that read and write entries in
 * LauncherData's app table. loadItems builds an item from every row and decodes its stored PNG
 * icon. saveItem upserts by the package and activity pair, then clears other rows at the same
 * slot. The built-in boost and settings entries use their key as both package and activity, which
 * is how saveItem matches them and how isBoostAdded and isSettingsAdded find them.
 */
package com.taldatec.alauncher.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taldatec.alauncher.app.LaucherApplication;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.LayoutDimens;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/*
 * 桌面项模型
 */
public class LauncherItem {
	public String title;
	public String packageName;
	public String activityName;
	public long folderId;
	public int page;
	public int position;
	public int itemType;
	public int originalPage;
	public int originalPosition;
	public int isSystem;
	public Bitmap icon;

	public static int TYPE_MESSAGING = 1;
	public static int TYPE_DIALER = 2;
	public static int TYPE_BOOST = 3;
	public static int TYPE_WIDGET = 4;
	public static int TYPE_SHORTCUT = 5;
	public static int TYPE_WALLPAPER = 6;
	public static int TYPE_SEARCH = 7;
	public static int TYPE_SETTINGS = 8;

	public static String BOOST_KEY = "boost";
	public static String WALLPAPER_KEY = "wallpaper";
	public static String SETTINGS_KEY = "home.setting";

	/**
	 * -1 marks an unset page, position or folder; saveItem skips slot cleanup when page or
	 * position is -1, and treats a folderId of -1 as a slot that may also hold folders.
	 */
	public LauncherItem() {
		title = null;
		packageName = null;
		activityName = null;
		folderId = -1;
		page = -1;
		position = -1;
		originalPage = -1;
		originalPosition = -1;
		isSystem = 0;
		icon = null;
	}

	/**
	 * Wraps the strings in new String objects, so a null title, package or activity in source
	 * throws NullPointerException; the icon bitmap is shared with source.
	 */
	public LauncherItem(LauncherItem source) {
		packageName = new String(source.packageName);
		activityName = new String(source.activityName);
		title = new String(source.title);
		folderId = source.folderId;
		page = source.page;
		position = source.position;
		originalPage = source.originalPage;
		originalPosition = source.originalPosition;
		isSystem = source.isSystem;
		icon = source.icon;
	}

	public static LauncherItem createBoostItem() {
		Context ctx = LaucherApplication.getInstance();

		LauncherItem item = new LauncherItem();
		item.title = ctx.getResources().getString(R.string.item_boost_title);
		item.itemType = TYPE_BOOST;
		item.activityName = BOOST_KEY;
		item.packageName = BOOST_KEY;
		item.isSystem = 1;
		// An empty bitmap sized from LayoutDimens, which LaucherApplication initializes in
		// onCreate.
		item.icon = Bitmap.createBitmap(LayoutDimens.getAppIconWidth(),
				LayoutDimens.getAppIconHeight(), Bitmap.Config.ARGB_8888);

		return item;
	}

	private static String[] PROJECTION = new String[] { "_id", "title",
			"activity", "package", "icon", "issystem", "page", "position",
			"folder_id" };

	public static ArrayList loadItems(Context ctx) {
		ContentResolver resolver = ctx.getContentResolver();
		Cursor c = resolver.query(LauncherData.APP_INFO_URI, PROJECTION, null,
				null, null);
		if (c == null) {
			return null;
		}

		// An empty table gives null rather than an empty list, so callers must handle null both
		// for a failed query and for no rows.
		if (!c.moveToFirst()) {
			c.close();
			return null;
		}

		ArrayList res = new ArrayList();
		do {
			LauncherItem item = new LauncherItem();
			item.title = c.getString(c.getColumnIndex("title"));
			item.packageName = c.getString(c.getColumnIndex("package"));
			item.activityName = c.getString(c.getColumnIndex("activity"));
			item.folderId = c.getLong(c.getColumnIndex("folder_id"));
			item.isSystem = c.getInt(c.getColumnIndex("issystem"));
			item.page = c.getInt(c.getColumnIndex("page"));
			item.position = c.getInt(c.getColumnIndex("position"));
			
			// Keeps the slot read from the database, so it is still available after page and
			// position change in memory.
			item.originalPage = item.page;
			item.originalPosition = item.position;
			
			byte[] iconBytes = c.getBlob(c.getColumnIndex("icon"));
			item.icon = BitmapFactory.decodeByteArray(iconBytes, 0,
					iconBytes.length);
			res.add(item);
		} while (c.moveToNext());
		c.close();
		return res;
	}

	public static void deleteAt(Context ctx, int page, int pos, long folderId) {
		ContentResolver resolver = ctx.getContentResolver();
		// Values are concatenated into the SQL; for example, page 2, position 5 and folder -1 give
		// page=2 and position=5 and folder_id=-1.
		String where = "page=" + page + " and position=" + pos
				+ " and folder_id=" + folderId;
		resolver.delete(LauncherData.APP_INFO_URI, where, null);
	}

	public static void saveItem(Context ctx, LauncherItem item) {
		if (item == null)
			return;

		if (item.icon == null) {
		}

		ContentValues values = new ContentValues();
		values.put("title", item.title);
		values.put("package", item.packageName);
		values.put("activity", item.activityName);
		values.put("folder_id", item.folderId);
		values.put("issystem", item.isSystem);
		values.put("page", item.page);
		values.put("position", item.position);
		ContentResolver contentResolver = ctx.getContentResolver();
		// ● update only when package and activity matched
		String[] matchArgs = new String[] { String.valueOf(item.packageName),
				String.valueOf(item.activityName) };
		// Existing rows are matched by package and activity; String.valueOf turns a null name into
		// the text "null".
		Cursor cursor = contentResolver.query(LauncherData.APP_INFO_URI,
				PROJECTION, "package=? and activity=?", matchArgs, null);
		// When the query returns null, the item is inserted and no slot cleanup happens.
		if (cursor == null) {
			// ● insert
			values.put("icon", toPngBytes(item.icon));
			contentResolver.insert(LauncherData.APP_INFO_URI, values);
		} else {
			// The update path leaves the icon out, so an existing row keeps its stored icon; only
			// inserts write PNG bytes.
			if (cursor.getCount() != 0) {
				// ● update
				contentResolver.update(LauncherData.APP_INFO_URI, values,
						"package=? and activity=?", matchArgs);
			} else {
				// ● insert
				values.put("icon", toPngBytes(item.icon));
				contentResolver.insert(LauncherData.APP_INFO_URI, values);
			}

			cursor.close();

			// ● after adding, the DB items at the same page&pos as this
			// item, but with another package or activity, are deleted.
			if (item.page != -1 && item.position != -1) {
				String where = "page=" + item.page + " and position="
						+ item.position + " and folder_id=" + item.folderId
						+ " and not (package=? and activity=?)";
				contentResolver.delete(LauncherData.APP_INFO_URI, where,
						matchArgs);
				// For example, saving an item at page 1, position 3 and folder -1 also removes any
				// folders stored at page 1, position 3.
				if (item.folderId == -1) {
					FolderInfo.deleteFoldersAt(ctx, item.page, item.position);
				}
			}
		}

	}

	static byte[] toPngBytes(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not change the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		byte[] res = out.toByteArray();
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public static LauncherItem createSettingsItem() {
		Context ctx = LaucherApplication.getInstance();

		LauncherItem item = new LauncherItem();
		item.title = ctx.getResources().getString(R.string.launcher_settings);
		item.itemType = TYPE_SETTINGS;
		item.activityName = SETTINGS_KEY;
		item.packageName = SETTINGS_KEY;
		item.isSystem = 1;
		item.icon = Bitmap.createBitmap(LayoutDimens.getAppIconWidth(),
				LayoutDimens.getAppIconHeight(), Bitmap.Config.ARGB_8888);

		return item;
	}

	public static boolean isBoostAdded() {
		// Presence is decided by AppLoader's shared instance, using BOOST_KEY as both package and
		// activity, the pair that createBoostItem assigns.
		if (AppLoader.getInstance().hasApp(BOOST_KEY, BOOST_KEY)) {
			return true;
		}
		return false;
	}

	public static boolean isSettingsAdded() {
		// Uses SETTINGS_KEY for both package and activity, matching createSettingsItem.
		if (AppLoader.getInstance().hasApp(SETTINGS_KEY, SETTINGS_KEY)) {
			return true;
		}
		return false;
	}
}
