/*
 * Tests AppLoader, AppStateStore, LauncherItem, FolderInfo, Theme and the launcher's content
 * provider against Robolectric's package manager, storage and broadcasts. Before each test, setUp
 * clears the static instance field of AppLoader, AppStateStore and NotificationCounts by
 * reflection, so no test sees another's state. The helpers find an item by package, pick out
 * folders and build loose items. Most tests save positions through saveItem and saveFolder, then
 * reload or query and compare what comes back.
 */
package com.taldatec.alauncher.model;

import static com.taldatec.alauncher.activity.LauncherTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.cylaza.ilauncher.StoragePaths;
import com.taldatec.alauncher.activity.Launcher;
import com.taldatec.alauncher.activity.LauncherTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		resetSingleton(AppLoader.class);
		resetSingleton(AppStateStore.class);
		resetSingleton(NotificationCounts.class);
	}

	/**
	 * Reflection needs the class to declare a static field named instance, or getDeclaredField
	 * throws NoSuchFieldException. Setting it to null drops the object an earlier test made.
	 */
	private static void resetSingleton(Class<?> c) throws Exception {
		Field f = c.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Returns the first item whose packageName equals pkg, or null. pkg is the receiver of equals,
	 * so items with a null packageName are simply skipped.
	 */
	private static LauncherItem find(List<LauncherItem> items, String pkg) {
		for (LauncherItem item : items) {
			if (pkg.equals(item.packageName)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Keeps only FolderInfo entries, in list order.
	 */
	private static List<FolderInfo> folders(List<LauncherItem> items) {
		List<FolderInfo> res = new ArrayList<FolderInfo>();
		for (LauncherItem item : items) {
			if (item instanceof FolderInfo) {
				res.add((FolderInfo) item);
			}
		}
		return res;
	}

	/**
	 * The name is used as title, package and activity prefix; for example, "a" gives package a and
	 * activity a.Main. The 4x4 bitmap gives the item a non-null icon.
	 */
	private static LauncherItem item(String name, int page, int position) {
		LauncherItem item = new LauncherItem();
		item.title = name;
		item.packageName = name;
		item.activityName = name + ".Main";
		item.page = page;
		item.position = position;
		item.icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		return item;
	}

	// The layout the workspace saves comes back on the next start.
	@Test
	public void savedLayoutComesBackOnReload() {
		install("com.king.candycrushsaga", "Candy");
		install("com.rovio.angrybirds", "Birds");
		install("org.example.notes", "Notes");
		// On this first load the two games end up in one folder, as the later check for two
		// members shows, while Notes stays loose.
		ArrayList<LauncherItem> first = AppLoader.getInstance().reload(context);
		FolderInfo games = folders(first).get(0);
		games.page = 0;
		games.position = 12;
		for (LauncherItem member : games.items) {
			LauncherItem.saveItem(context, member);
		}
		// The members are saved before the folder, and all of them now point at the new slot: page
		// 0, position 12.
		FolderInfo.saveFolder(context, games);
		LauncherItem notes = find(first, "org.example.notes");
		notes.page = 1;
		notes.position = 3;
		LauncherItem.saveItem(context, notes);

		ArrayList<LauncherItem> second = AppLoader.getInstance().reload(context);
		// With saved rows present, the second load is not treated as the first.
		assertFalse(AppLoader.getInstance().isInitialLoad());
		FolderInfo folder = folders(second).get(0);
		assertEquals(games.id, folder.id);
		assertEquals(games.title, folder.title);
		assertEquals(0, folder.page);
		assertEquals(12, folder.position);
		assertEquals(2, folder.items.size());
		for (LauncherItem member : games.items) {
			LauncherItem back = find(folder.items, member.packageName);
			assertEquals(folder.id, back.folderId);
			assertEquals(member.page, back.page);
			assertEquals(member.position, back.position);
		}
		// Candy comes back only inside the folder, never as a loose item.
		assertNull(find(second, "com.king.candycrushsaga"));
		LauncherItem notesBack = find(second, "org.example.notes");
		assertEquals(1, notesBack.page);
		assertEquals(3, notesBack.position);
	}

	/**
	 * Two apps of different categories give two folders on the first load, each holding its app.
	 * After Candy is moved out and saved, a later load makes no category folder, even for a newly
	 * installed game.
	 */
	@Test
	public void categoryFoldersAreMadeOnTheFirstLoadOnly() {
		install("com.king.candycrushsaga", "Candy");
		install("com.twitter.android", "Twitter");
		ArrayList<LauncherItem> first = AppLoader.getInstance().reload(context);
		assertTrue(AppLoader.getInstance().isInitialLoad());
		List<FolderInfo> made = folders(first);
		assertEquals(2, made.size());
		// The two folders must get distinct ids, and each member's folderId points at its own
		// folder.
		assertNotEquals(made.get(0).id, made.get(1).id);
		for (FolderInfo folder : made) {
			assertEquals(folder.id, folder.items.get(0).folderId);
		}

		LauncherItem candy = made.get(0).items.get(0);
		// -1 marks an item that is in no folder, the same value checked for the new game at the
		// end.
		candy.folderId = -1;
		candy.page = 0;
		candy.position = 5;
		LauncherItem.saveItem(context, candy);
		install("com.supercell.clashofclans", "Clash");
		ArrayList<LauncherItem> second = AppLoader.getInstance().reload(context);
		// Neither folder from the first load was saved with saveFolder, and this load creates
		// none, so the list holds no folder.
		assertTrue(folders(second).isEmpty());
		assertEquals(-1, find(second, "com.supercell.clashofclans").folderId);
	}

	// A hidden app leaves the home screen and search, and comes back when unhidden.
	@Test
	public void hidingAndUnhidingAnApp() throws Exception {
		install("org.example.notes", "Notes");
		LauncherItem notes = find(AppLoader.getInstance().reload(context), "org.example.notes");

		// Saving the hidden list must send RESET_ACTION as the latest broadcast.
		AppStateStore.getInstance().addHiddenApp(notes);
		AppStateStore.getInstance().save();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(Launcher.RESET_ACTION, sent.get(sent.size() - 1).getAction());
		// A fresh store is made so the next reload reads the hidden list back from what save
		// wrote, not from memory.
		resetSingleton(AppStateStore.class);
		assertNull(find(AppLoader.getInstance().reload(context), "org.example.notes"));
		assertTrue(AppLoader.getInstance().searchApps("notes").isEmpty());
		// A hidden app is still known as installed, even though reload and search leave it out.
		assertTrue(AppLoader.getInstance().hasPackage("org.example.notes"));

		AppStateStore.getInstance().removeHiddenApp(notes);
		AppStateStore.getInstance().save();
		assertTrue(find(AppLoader.getInstance().reload(context), "org.example.notes") != null);
	}

	@Test
	public void saveItemUpdatesItsRowAndTakesOverTheSlot() {
		// Shows that a slot holds one row at most. Saving a again only moves its row from 5 to 6.
		// b saved into slot 6 then replaces a, and moving b to 7 replaces the folder there.
		LauncherItem a = item("a", 0, 5);
		LauncherItem.saveItem(context, a);
		a.position = 6;
		LauncherItem.saveItem(context, a);
		FolderInfo folder = new FolderInfo();
		folder.title = "f";
		folder.page = 0;
		folder.position = 7;
		FolderInfo.saveFolder(context, folder);
		assertEquals(1, FolderInfo.loadFolders(context).size());

		LauncherItem b = item("b", 0, 6);
		LauncherItem.saveItem(context, b);
		// a's row had moved to slot 6, so b taking that slot leaves one row.
		assertEquals(1, LauncherItem.loadItems(context).size());
		b.position = 7;
		LauncherItem.saveItem(context, b);
		ArrayList<LauncherItem> rows = LauncherItem.loadItems(context);
		assertEquals(1, rows.size());
		assertEquals("b", rows.get(0).packageName);
		assertEquals(7, rows.get(0).position);
		// loadFolders gives null, not an empty list, once no folder rows remain.
		assertNull(FolderInfo.loadFolders(context));

		// another activity of the same package takes the slot over too
		LauncherItem other = item("b", 0, 7);
		other.activityName = "b.Other";
		LauncherItem.saveItem(context, other);
		rows = LauncherItem.loadItems(context);
		assertEquals(1, rows.size());
		assertEquals("b.Other", rows.get(0).activityName);
	}

	// An archive that lists files in a subfolder without the folder's own entry unpacks
	// whole; a wallpaper that does not decode leaves the current one as it is.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void themeArchiveWithoutFolderEntriesAndAnUndecodableWallpaper() throws Exception {
		// As in the theme tests, storage is mounted and the application folders are made before
		// the static state is reset.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StoragePaths.createAppDirectories();
		LauncherTestSupport.resetStatics();
		File archive = new File(context.getCacheDir(), "plain.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive));
		// No entry names the icons folder itself, and neither the icon nor the wallpaper bytes are
		// real images.
		String[][] entries = { { "Info.xml", "{\"name\":\"Plain\"}" }, { "icons/app__camera.png", "icon" },
				{ "wallpaper1.jpg", "not an image" } };
		for (String[] entry : entries) {
			out.putNextEntry(new ZipEntry(entry[0]));
			out.write(entry[1].getBytes("UTF-8"));
		}
		out.close();

		Theme theme = Theme.unzipTheme(archive.getPath(), "plain");
		assertEquals("Plain", theme.name);
		assertTrue(new File(theme.filePath, "icons/app__camera.png").isFile());
		ThemeManager.getInstance().setWallpaper(theme, context);
		// No system wallpaper was set before this call, so it must still be absent afterwards.
		assertNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// the theme manager made here must not serve the next test, as in ThemeTest's tearDown
		LauncherTestSupport.resetStatics();
	}

	@Test
	public void rowUriNarrowsTheTableToOneRow() {
		ContentResolver resolver = context.getContentResolver();
		LauncherItem.saveItem(context, item("a", 0, 1));
		LauncherItem.saveItem(context, item("b", 0, 2));
		// Id 2 is the row of b, the second item saved into a table that setUp leaves without rows.
		Uri row = ContentUris.withAppendedId(LauncherData.APP_INFO_URI, 2);
		assertEquals("vnd.android.cursor.dir/appinfo_table", resolver.getType(LauncherData.APP_INFO_URI));
		assertEquals("vnd.android.cursor.item/appinfo_table", resolver.getType(row));

		// The id in the URI is combined with the selection. So title b at id 2 matches one row,
		// and title a at id 2, checked next, matches none.
		Cursor c = resolver.query(row, new String[] { "package" }, "title=?", new String[] { "b" }, null);
		assertTrue(c.moveToFirst());
		assertEquals("b", c.getString(0));
		assertEquals(1, c.getCount());
		c.close();
		c = resolver.query(row, new String[] { "package" }, "title=?", new String[] { "a" }, null);
		assertEquals(0, c.getCount());
		c.close();
	}
}
