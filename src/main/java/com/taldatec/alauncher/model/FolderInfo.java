package com.taldatec.alauncher.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylaza.ilauncher.LayoutDimens;

import java.util.ArrayList;

/**
 * A folder on a page or the bottom bar. Its members keep their folder slot in page and position
 * and point at the folder through folderId; the folder's row in folderinfo_table has _id = id.
 */
public class FolderInfo extends LauncherItem {
	/** A folder page is a 3x3 grid. */
	public static final int ITEMS_PER_PAGE = 9;

	/**
	 * The preview grid is 3 by 3, so at most nine member icons are shown.
	 */
	private static final int PREVIEW_COLUMNS = 3;

	private static final String[] PROJECTION = new String[] { "_id", "title", "icon", "page",
			"position" };

	/**
	 * The last id handed out, shared by every folder made in this process.
	 */
	private static long lastId;

	public long id;
	public ArrayList<LauncherItem> items;

	public FolderInfo() {
		super();
		// Folders read back from the database get a fresh id here too; loadFolders then overwrites
		// it with the stored _id.
		id = nextId();
	}

	/** Ids come from the clock and never repeat within a run. */
	private static synchronized long nextId() {
		// Two folders made in the same millisecond still get distinct ids: at time 1000 with
		// lastId 1000 the next id is 1001.
		lastId = Math.max(System.currentTimeMillis(), lastId + 1);
		return lastId;
	}

	/**
	 * Puts the item in the folder's next slot.
	 */
	public void addItem(LauncherItem item) {
		if (items == null) {
			items = new ArrayList<LauncherItem>();
		}
		// Members find the folder by this id, so the folder must keep its id once members are
		// saved.
		item.folderId = id;
		// The slot comes from the count before adding: with nine members, the tenth goes to page
		// 1, position 0.
		item.page = items.size() / ITEMS_PER_PAGE;
		item.position = items.size() % ITEMS_PER_PAGE;
		items.add(item);
	}

	/**
	 * The folder preview: the first nine members' icons in a 3x3 grid on a rounded, translucent
	 * square of app-icon size.
	 */
	public Bitmap buildIcon(Context context) {
		int width = LayoutDimens.getAppIconWidth();
		int height = LayoutDimens.getAppIconHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
		background.setColor(0x99D0D0D0);
		int round = LayoutDimens.getIconRound();
		canvas.drawRoundRect(new RectF(0, 0, width, height), round, round, background);

		// Four gaps and three cells per side. An icon 120 wide gives a gap of 10 and cells (120 -
		// 40) / 3 = 26 wide.
		int gap = width / 12;
		int cellWidth = (width - gap * (PREVIEW_COLUMNS + 1)) / PREVIEW_COLUMNS;
		int cellHeight = (height - gap * (PREVIEW_COLUMNS + 1)) / PREVIEW_COLUMNS;
		// With null items only the background is drawn.
		int count = items == null ? 0 : Math.min(items.size(), PREVIEW_COLUMNS * PREVIEW_COLUMNS);
		for (int i = 0; i < count; i++) {
			Bitmap icon = items.get(i).icon;
			// A missing or recycled icon leaves its cell empty. The following icons keep their own
			// cells.
			if (icon == null || icon.isRecycled()) {
				continue;
			}
			int left = gap + (i % PREVIEW_COLUMNS) * (cellWidth + gap);
			int top = gap + (i / PREVIEW_COLUMNS) * (cellHeight + gap);
			canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), new Rect(
					left, top, left + cellWidth, top + cellHeight), null);
		}
		return bitmap;
	}

	/**
	 * Returns null, like LauncherItem.loadItems, when there are no folders. Members are not
	 * loaded here: AppLoader attaches them by their folderId.
	 */
	public static ArrayList<FolderInfo> loadFolders(Context ctx) {
		Cursor c = ctx.getContentResolver().query(LauncherData.FOLDER_INFO_URI, PROJECTION, null,
				null, null);
		if (c == null) {
			return null;
		}
		// An empty table gives null, not an empty list.
		if (!c.moveToFirst()) {
			c.close();
			return null;
		}
		ArrayList<FolderInfo> res = new ArrayList<FolderInfo>();
		do {
			FolderInfo info = new FolderInfo();
			info.id = c.getLong(0);
			info.title = c.getString(1);
			byte[] iconBytes = c.getBlob(2);
			if (iconBytes != null) {
				info.icon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
			}
			info.page = c.getInt(3);
			info.position = c.getInt(4);
			info.originalPage = info.page;
			info.originalPosition = info.position;
			res.add(info);
		} while (c.moveToNext());
		c.close();
		return res;
	}

	/**
	 * Upsert of the folder's row (members are saved as items). A folder in a slot replaces any
	 * other top-level item or folder stored at that slot.
	 */
	public static void saveFolder(Context ctx, FolderInfo info) {
		ContentResolver resolver = ctx.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("title", info.title);
		values.put("page", info.page);
		values.put("position", info.position);
		// Without a usable icon the icon column is not sent at all.
		if (info.icon != null && !info.icon.isRecycled()) {
			values.put("icon", toPngBytes(info.icon));
		}
		// Update first. Only when no row has this id is one inserted, with _id set to the folder's
		// id so loadFolders reads the same id back.
		if (resolver.update(ContentUris.withAppendedId(LauncherData.FOLDER_INFO_URI, info.id),
				values, null, null) == 0) {
			values.put("_id", info.id);
			resolver.insert(LauncherData.FOLDER_INFO_URI, values);
		}
		// A -1 in page or position means the folder holds no slot, so nothing else is removed.
		if (info.page != -1 && info.position != -1) {
			// The _id!=? clause spares this folder's own row, written just above.
			resolver.delete(LauncherData.FOLDER_INFO_URI, "page=? and position=? and _id!=?",
					new String[] { String.valueOf(info.page), String.valueOf(info.position),
							String.valueOf(info.id) });
			LauncherItem.deleteAt(ctx, info.page, info.position, -1);
		}
	}

	/**
	 * A top-level item was saved into this slot: a folder stored there is gone.
	 */
	public static void deleteFoldersAt(Context ctx, int page, int position) {
		ctx.getContentResolver().delete(LauncherData.FOLDER_INFO_URI, "page=? and position=?",
				new String[] { String.valueOf(page), String.valueOf(position) });
	}
}
