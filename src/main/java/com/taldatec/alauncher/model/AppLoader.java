/*
 * Builds the launcher's home-screen model from the activities that the package manager reports for
 * the main/launcher intent. One lazily created instance, obtained through getInstance, holds the
 * scan results. reload must run first, because it sets the shared icon size and the package
 * manager that the icon and query helpers read. During reload each activity is matched against
 * saved items and folders, put in a fixed slot when its class name is a listed system app, or
 * grouped into new category folders on a first run. Each item gets either a themed resource icon
 * or its own icon with rounded corners, and the other public methods search or look up what the
 * last reload left behind.
 */
package com.taldatec.alauncher.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.taldatec.alauncher.app.LaucherApplication;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.LayoutDimens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the results of the last reload in instance collections that reload clears in place, so
 * lists handed out earlier through the getters see the next load's contents.
 */
public class AppLoader {
	
	private final String logTag = "AppLoader";
	/**
	 * Items that ended the last reload with page and position both -1, that is, not placed by a
	 * saved slot, a preset slot or a category group.
	 */
	private ArrayList<LauncherItem> ungroupedApps = new ArrayList<LauncherItem>();
	/**
	 * Counts folder members, category-grouped items and ungrouped items from the last reload;
	 * special items and items with a saved slot outside any folder are not counted.
	 */
	private int itemCount;
	private int folderCount;
	/**
	 * Static and set only by reload, so loadScaledIcon and makeRoundIcon depend on a reload having
	 * run to get a non-zero icon size.
	 */
	private static int iconWidth;
	private static int iconHeight;

	/**
	 * Assigned in reload and loadPackageApps; the query helpers dereference it, so they must not
	 * run before one of those.
	 */
	PackageManager packageManager;
	private ArrayList<LauncherItem> allApps = new ArrayList<LauncherItem>();

	/**
	 * Saved items keyed as packageName + "_" + activityName, filled from LauncherItem.loadItems
	 * only, not from the live activity scan.
	 */
	private HashMap<String, LauncherItem> appsByKey = new HashMap<String, LauncherItem>();

	/**
	 * Saved folders keyed by their id; reload adds to each matching folder's item list the scanned
	 * items whose saved folderId points at it.
	 */
	private HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();

	/**
	 * Number of launcher activities per package in the last scan; getActivityIcon uses it to
	 * choose between the app icon and the activity's own icon.
	 */
	private HashMap<String, Integer> packageCounts = new HashMap<String, Integer>();
	/**
	 * Set true at the start of reload and cleared when either saved folders or saved items are
	 * loaded, so it stays true only when neither store returned a list.
	 */
	private boolean initialLoad;

	private static AppLoader instance;

	/**
	 * Activity class name to drawable resource; a positive entry makes the item use a themed icon.
	 * It is static and reload never clears it, so entries added by matchCandidates carry over to
	 * later loads and to loadPackageApps.
	 */
	private static HashMap<String, Integer> iconResByActivity = new HashMap<String, Integer>();

	/**
	 * Category label to the new items grouped under it during a first-run reload; each list
	 * becomes the item list of one new folder.
	 */
	private static HashMap<String, ArrayList<LauncherItem>> pendingGroups = new HashMap<String, ArrayList<LauncherItem>>();

	/**
	 * Known activity class names per system app; matchCandidates compares them exactly, and
	 * compares array identity to choose an item type.
	 */
	private String[] dialerCandidates = { "com.android.dialer.DialtactsActivity",
			"com.android.contacts.activities.DialtactsActivity",
			"com.android.contacts.activities.TwelveKeyDialer",
			"com.google.android.dialer.extensions.GoogleDialtactsActivity", };

	private String[] messagingCandidates = { "com.android.mms.ui.ConversationList",
			"com.android.mms.ui.ConversationComposer",
			"com.android.mms.ui.BootActivity", };

	private String[] settingsCandidates = { "com.android.settings.Settings" };

	private String[] browserCandidates = { "com.android.browser.BrowserActivity", };

	private String[] calculatorCandidates = { "com.android.calculator.Calculator",
			"com.android.calculator2.Calculator",
			"com.sec.android.app.popupcalculator.Calculator" };

	private String[] calendarCandidates = { "com.android.calendar.AllInOneActivity",
			"com.google.android.calendar.AllInOneActivity" };

	private String[] clockCandidates = { "com.android.deskclock.DeskClock",
			"com.google.android.deskclock.DeskClock",
			"com.android.deskclock.DeskClockTabActivity",
			"com.android.deskclock.AlarmsMainActivity",
			"com.sec.android.app.clockpackage.ClockPackage" };

	private String[] contactsCandidates = { "com.android.contacts.activities.PeopleActivity",
	};

	private String[] gmailCandidates = { "com.google.android.gm.ConversationListActivityGmail",
	};

	private String[] mapsCandidates = { "com.google.android.maps.MapsActivity",
	};

	private String[] musicCandidates = { "com.android.music.MusicBrowserActivity",
			"com.google.android.music.MusicBrowserActivity",
			"com.android.music.activitymanagement.TopLevelActivity",
			"com.android.mediacenter.PageActivity",
			"com.sec.android.app.music.MusicActionTabActivity", };

	private String[] emailCandidates = { "com.android.email.activity.Welcome",
			"com.google.android.email.activity.Welcome" };

	private String[] cameraCandidates = { "com.android.camera.CameraActivity",
			"com.android.camera.CameraLauncher",
			"com.android.camera.Camera",
			"com.huawei.camera",
			"com.sec.android.app.camera.Camera",
			"com.motorola.camera.Camera" };

	private String[] galleryCandidates = { "com.android.gallery3d.app.GalleryActivity",
			"com.android.gallery3d.app.Gallery",
			"com.google.android.gallery3d.app.GalleryActivity",
			"com.miui.gallery.app.Gallery",
			"com.huawei.gallery.app.GalleryActivity",
			"com.sec.android.gallery3d.app.Gallery" };

	private String[] storeCandidates = { "com.android.vending.AssetBrowserActivity",
	};

	private String[] youtubeCandidates = { "com.google.android.youtube.app.honeycomb.Shell$HomeActivity", };

	private String[] downloadsCandidates = { "com.android.providers.downloads.ui.DownloadList",
	};
	
	/**
	 * Lazily filled caches of query results, each built at most once per instance because reload
	 * does not reset them; a cache can be a one-element query result or the matching static list
	 * above.
	 */
	private String[] messagingActivities;
	private String[] settingsActivities;
	private String[] cameraActivities;
	private String[] dialerActivities;
	private String[] browserActivities;

	/**
	 * Returns the resource bitmap resized to the current icon size, or the resource's own bitmap
	 * when it already matches. The resource must be a bitmap drawable, since it is cast directly.
	 */
	public static Bitmap loadScaledIcon(int res) {
		BitmapDrawable bitmapDrawable = (BitmapDrawable) LaucherApplication
				.getInstance().getResources().getDrawable(res);
		Bitmap bitmap = bitmapDrawable.getBitmap();
		if (bitmap.getWidth() != iconWidth || bitmap.getHeight() != iconHeight) {
			Bitmap scaled = Bitmap.createBitmap(iconWidth, iconHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(scaled);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight()), new Rect(0, 0, iconWidth, iconHeight), null);
			bitmap = scaled;
		}
		return bitmap;
	}

	/**
	 * Creates the instance on first call and fills the static icon map once at that moment.
	 */
	public static AppLoader getInstance() {
		if (instance == null) {
			instance = new AppLoader();
			registerIconMappings();
		}
		return instance;
	}

	/**
	 * Gives known activities fixed slots on page 0, positions 0 to 11, one list per slot. Each
	 * call that matches overwrites page and position, so when applyFallbackSlots matches later,
	 * its page -2 slot wins.
	 */
	private void applyPresetSlots(LauncherItem item) {
		matchCandidates(calculatorCandidates, R.drawable.app__calculator,
				0, 0, item);

		matchCandidates(contactsCandidates, R.drawable.app__contacts, 0, 1,
				item);

		if (matchCandidates(calendarCandidates, R.drawable.calendar_sample, 0,
				2, item)) {
			item.itemType = LauncherItem.TYPE_WIDGET;
		}

		matchCandidates(galleryCandidates, R.drawable.app__gallery, 0, 3,
				item);

		if (matchCandidates(clockCandidates, R.drawable.app__clock, 0, 4, item)) {
			item.itemType = LauncherItem.TYPE_SHORTCUT;
		}

		matchCandidates(emailCandidates, R.drawable.app__mail, 0, 5, item);

		matchCandidates(gmailCandidates, R.drawable.app_gmail, 0, 6, item);

		// The settings list comes from a package-manager query, so it needs packageManager set and
		// is queried only on the first item that reaches this line.
		if (settingsActivities == null) {
			settingsActivities = querySettingsActivities();
		}
		matchCandidates(settingsActivities, R.drawable.app__settings, 0, 7,
				item);

		matchCandidates(storeCandidates, R.drawable.app_store, 0, 8, item);

		matchCandidates(youtubeCandidates, R.drawable.app_youtube, 0, 9,
				item);

		matchCandidates(mapsCandidates, R.drawable.app__map, 0, 10, item);

		matchCandidates(musicCandidates, R.drawable.app__music, 0, 11, item);
	}

	/**
	 * A mapped resource id gives the themed icon. Otherwise the activity or app icon is rounded.
	 */
	private void loadIconFor(LauncherItem item, ResolveInfo info) {
		// A missing map entry counts as 0, and only a positive resource id selects the theme
		// bitmap.
		int resId = iconResByActivity.get(item.activityName) != null ? iconResByActivity
				.get(item.activityName) : 0;
		if (resId > 0) {
			item.icon = ThemeManager.getInstance().getIconBitmap(resId);
		} else {
			item.icon = makeRoundIcon(toBitmap(getActivityIcon(info.activityInfo)));
		}
	}

	/**
	 * Each special entry is looked up under its own constant repeated on both sides of "_",
	 * matching the appsByKey key format, so only special items present in the saved store are
	 * added. They are added before folders and apps, which puts them first in reload's result.
	 */
	private void addSpecialApps(ArrayList<LauncherItem> apps) {
		LauncherItem boostApp = appsByKey.get(LauncherItem.BOOST_KEY + "_" + LauncherItem.BOOST_KEY);
		if (boostApp != null) {
			boostApp.itemType = LauncherItem.TYPE_BOOST;
			apps.add(boostApp);
		}

		LauncherItem wallPaperApp = appsByKey.get(LauncherItem.WALLPAPER_KEY + "_" + LauncherItem.WALLPAPER_KEY);
		if (wallPaperApp != null) {
			wallPaperApp.itemType = LauncherItem.TYPE_SEARCH;
			apps.add(wallPaperApp);
		}

		LauncherItem settingsApp = appsByKey.get(LauncherItem.SETTINGS_KEY + "_" + LauncherItem.SETTINGS_KEY);
		if (settingsApp != null) {
			settingsApp.itemType = LauncherItem.TYPE_SETTINGS;
			apps.add(settingsApp);
		}
	}

	/**
	 * Returns true on the first candidate equal to the activity name. It sets the slot and
	 * registers the icon resource under that activity, which later makes loadIconFor pick the
	 * themed icon. The type checks compare array references, so a freshly queried array such as
	 * the one queryDialerActivities builds never matches dialerCandidates; the callers set the
	 * type themselves for that reason.
	 */
	private boolean matchCandidates(String[] candidates, int iconRid,
			final int page, final int position, LauncherItem item) {
		for (int i = 0; i < candidates.length; ++i) {
			if (candidates[i].equals(item.activityName)) {
				item.page = page;
				item.position = position;
				iconResByActivity.put(item.activityName, iconRid);
				if (dialerCandidates == candidates) {
					item.itemType = LauncherItem.TYPE_DIALER;
				} else if (calendarCandidates == candidates) {
					item.itemType = LauncherItem.TYPE_WIDGET;
				} else if (clockCandidates == candidates) {
					item.itemType = LauncherItem.TYPE_SHORTCUT;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Seeds the static icon map with activities that get a themed icon even when no slot list
	 * places them; put replaces any earlier value for the same name.
	 */
	public static void registerIconMappings() {
		
		iconResByActivity.put("com.android.calendar.AllInOneActivity",
				R.drawable.calendar_sample);
		iconResByActivity.put("com.google.android.calendar.AllInOneActivity",
				R.drawable.calendar_sample);

		iconResByActivity.put("com.android.gallery3d.app.GalleryActivity",
				R.drawable.app__gallery);
		iconResByActivity.put("com.android.gallery3d.app.Gallery", R.drawable.app__gallery);
		iconResByActivity.put("com.google.android.gallery3d.app.GalleryActivity",
				R.drawable.app__gallery);

		iconResByActivity.put("com.android.camera.CameraActivity",
				R.drawable.app__camera);
		iconResByActivity.put("com.android.camera.CameraLauncher",
				R.drawable.app__camera);

		iconResByActivity.put("com.android.contacts.activities.PeopleActivity",
				R.drawable.app__contacts);

		iconResByActivity.put("com.android.calculator2.Calculator",
				R.drawable.app__calculator);
		iconResByActivity.put("com.android.calculator.Calculator", R.drawable.app__calculator);
		
		iconResByActivity.put("com.android.email.activity.Welcome",
				R.drawable.app__mail);
		iconResByActivity.put("com.google.android.email.activity.Welcome",
				R.drawable.app__mail);
		
		iconResByActivity.put("com.android.music.MusicBrowserActivity",
				R.drawable.app__music);
		iconResByActivity.put("com.google.android.music.MusicBrowserActivity",
				R.drawable.app__music);
		iconResByActivity.put("com.android.music.activitymanagement.TopLevelActivity", R.drawable.app__music);

		iconResByActivity.put("com.google.android.gm.ConversationListActivityGmail",
				R.drawable.app_gmail);

		iconResByActivity.put("com.facebook.katana.LoginActivity",
				R.drawable.app_facebook);

		iconResByActivity.put("com.google.android.apps.chrome.Main",
				R.drawable.app_chrome);

		iconResByActivity.put("com.android.vending.AssetBrowserActivity",
				R.drawable.app_store);
		
		iconResByActivity.put("com.google.android.gms.games.ui.destination.main.MainActivity",
				R.drawable.app_gamecenter);

		iconResByActivity.put(
				"com.google.android.youtube.app.honeycomb.Shell$HomeActivity",
				R.drawable.app_youtube);

		iconResByActivity.put("com.google.android.apps.plus.phone.HomeActivity",
				R.drawable.app_googleplus);

		iconResByActivity.put(
				"com.google.android.googlequicksearchbox.SearchActivity",
				R.drawable.app_google);

		iconResByActivity.put(
				"com.google.android.gms.app.settings.GoogleSettingsActivity",
				R.drawable.app__gsettings);

		iconResByActivity.put("com.android.music.VideoBrowserActivity",
				R.drawable.app__videos);

		iconResByActivity.put("com.google.android.talk.SigningInActivity",
				R.drawable.app_com_google_android_talk);

		iconResByActivity.put("com.google.android.maps.MapsActivity",
				R.drawable.app__map);
	}

	/**
	 * Fixed slots on page -2, positions 0 to 3, for dialer, messaging, browser and camera. Three
	 * of the lists come from a package-manager query made on first use, and each falls back to its
	 * static list when the query finds nothing.
	 */
	private void applyFallbackSlots(LauncherItem item) {
		if (dialerActivities == null) {
			dialerActivities = queryDialerActivities();
		}
		if (matchCandidates(dialerActivities, R.drawable.app__dialer, -2, 0,
				item)) {
			item.itemType = LauncherItem.TYPE_DIALER;
		}

		if (messagingActivities == null) {
			messagingActivities = queryMessagingActivities();
		}
		if (matchCandidates(messagingActivities, R.drawable.app__text, -2, 1,
				item)) {
			item.itemType = LauncherItem.TYPE_MESSAGING;
		}

		if (browserActivities == null) {
			browserActivities = queryBrowserActivities();
		}
		matchCandidates(browserActivities, R.drawable.app__browser, -2,
				2, item);

		if (cameraActivities == null) {
			cameraActivities = getCameraActivities();
		}
		matchCandidates(cameraActivities, R.drawable.app__camera, -2, 3,
				item);
	}

	/**
	 * Resolves launcher activities in the messaging category and keeps only the first one's class
	 * name, so the result has one entry or is the static list.
	 */
	private String[] queryMessagingActivities() {
		ArrayList<String> apps = new ArrayList<String>();
		Intent appIntent = new Intent(Intent.ACTION_MAIN, null);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		appIntent.addCategory(Intent.CATEGORY_APP_MESSAGING);
		List<ResolveInfo> appApps = packageManager.queryIntentActivities(appIntent, 0);
		if (appApps != null && appApps.size() > 0) {
			String name = appApps.get(0).activityInfo.name;
			apps.add(name);
			String[] messagingActivities = new String[apps.size()];
			apps.toArray(messagingActivities);
			return messagingActivities;
		} else {
			return messagingCandidates;
		}
	}
	
	/**
	 * Tries ACTION_DIAL with the launcher category first and the second dial action only when that
	 * finds nothing. Only the first resolved activity is kept.
	 */
	private String[] queryDialerActivities() {
		ArrayList<String> apps = new ArrayList<String>();
		Intent appIntent = new Intent(Intent.ACTION_DIAL, null);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> appApps = packageManager.queryIntentActivities(appIntent, PackageManager.GET_SIGNATURES);
		if (appApps == null || appApps.size() == 0) {
			appIntent = new Intent("com.android.phone.action.TOUCH_DIALER", null);
			appApps = packageManager.queryIntentActivities(appIntent, PackageManager.GET_SIGNATURES);
		}
		if (appApps != null && appApps.size() > 0) {
			String name = appApps.get(0).activityInfo.name;
			apps.add(name);
			String[] dialerActivities = new String[apps.size()];
			apps.toArray(dialerActivities);
			return dialerActivities;
		} else {
			return dialerCandidates;
		}
	}
	
	/**
	 * setAction replaces ACTION_MAIN, so the query is the settings action combined with the
	 * launcher category.
	 */
	private String[] querySettingsActivities() {
		ArrayList<String> apps = new ArrayList<String>();
		Intent appIntent = new Intent(Intent.ACTION_MAIN, null);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		appIntent.setAction("android.settings.SETTINGS");
		List<ResolveInfo> appApps = packageManager.queryIntentActivities(appIntent, 0);
		if (appApps != null && appApps.size() > 0) {
			String name = appApps.get(0).activityInfo.name;
			apps.add(name);
			String[] settingsActivities = new String[apps.size()];
			apps.toArray(settingsActivities);
			return settingsActivities;
		} else {
			return settingsCandidates;
		}
	}

	/**
	 * Camera activities are not queried; the static list is returned as is.
	 */
	private String[] getCameraActivities() {
		return cameraCandidates;
	}
	
	/**
	 * Same shape as the messaging query, with the browser category; on no result the static
	 * browser list is used.
	 */
	private String[] queryBrowserActivities() {
		ArrayList<String> apps = new ArrayList<String>();
		Intent appIntent = new Intent(Intent.ACTION_MAIN, null);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		appIntent.addCategory(Intent.CATEGORY_APP_BROWSER);
		List<ResolveInfo> appApps = packageManager.queryIntentActivities(appIntent, 0);
		if (appApps != null && appApps.size() > 0) {
			String name = appApps.get(0).activityInfo.name;
			apps.add(name);
			String[] browserActivities = new String[apps.size()];
			apps.toArray(browserActivities);
			return browserActivities;
		} else {
			return browserCandidates;
		}
	}

	/**
	 * Draws the icon scaled to iconWidth by iconHeight into a temporary bitmap, then paints it
	 * through a clamped shader as a rounded rectangle into a second bitmap. Pixels outside the
	 * rounded corners stay transparent, and the corner radius comes from
	 * LayoutDimens.getIconRound.
	 */
	public Bitmap makeRoundIcon(Bitmap icon) {
		Bitmap tmpIcon = Bitmap.createBitmap(iconWidth, iconHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tmpIcon);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		Rect iconRect = new Rect(0, 0, iconWidth, iconHeight);
		canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(),
				icon.getHeight()), iconRect, null);
		BitmapShader shader = new BitmapShader(tmpIcon, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
		Bitmap newIcon = Bitmap.createBitmap(iconWidth,
				iconHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(newIcon);
		int round = LayoutDimens.getIconRound();
		c.drawRoundRect(new RectF(0, 0, iconWidth, iconHeight),
				round, round, paint);

		return newIcon;
	}

	/** An app's icon as a bitmap; adaptive and vector icons are drawn at their own size. */
	static Bitmap toBitmap(Drawable icon) {
		if (icon instanceof BitmapDrawable) {
			return ((BitmapDrawable) icon).getBitmap();
		}
		// getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a size, and
		// createBitmap rejects sizes below 1, hence the clamp to 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
				Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		icon.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * A package with one launcher activity, or one missing from packageCounts as after
	 * loadPackageApps for a package not in the last scan, uses the application icon. For a package
	 * with two launcher activities, each item loads the icon resource of its own activity, so the
	 * two can differ. Any lookup failure gives the system default icon.
	 */
	public Drawable getActivityIcon(ActivityInfo inInfo) {
		Integer activityCount = packageCounts.get(inInfo.packageName);
		if (activityCount == null || activityCount == 1) {
			try {
				ApplicationInfo info = packageManager.getApplicationInfo(
						inInfo.packageName, 0);
				return info.loadIcon(packageManager);
			} catch (PackageManager.NameNotFoundException exc) {
				exc.printStackTrace();
			}
			return getDefaultIcon();
		}
		Resources appResources = null;
		try {
			appResources = packageManager
					.getResourcesForApplication(inInfo.applicationInfo);
		} catch (PackageManager.NameNotFoundException exc) {
		}
		if (appResources != null) {
			// getIconResource returns the activity's icon, or the application's when the activity
			// sets none; 0 means neither is set.
			int resId = inInfo.getIconResource();
			if (resId != 0)
				return loadDrawableOrDefault(appResources, resId);
		}
		return getDefaultIcon();
	}

	/**
	 * Turns both a missing resource and a null drawable into the system default icon.
	 */
	public Drawable loadDrawableOrDefault(Resources resources, int id) {
		Drawable d = null;
		try {
			d = resources.getDrawable(id);
		} catch (Resources.NotFoundException exc) {
			d = null;
		}
		if (d == null)
			d = getDefaultIcon();
		return d;
	}

	/**
	 * Rebuilds the whole model and returns the home-screen list: special items, then folders, then
	 * system apps, then user apps. Saved state is read before the scan so that each installed
	 * activity can be matched with its saved copy. Synchronized, so two reloads do not interleave
	 * their clearing and filling of the shared collections.
	 */
	public synchronized  ArrayList<LauncherItem> reload(Context context) {
		initialLoad = true;

		// The icon size is read here, before any icon is built below, so every bitmap of this load
		// has the same size.
		iconWidth = LayoutDimens.getAppIconWidth();
		iconHeight = LayoutDimens.getAppIconHeight();

		ArrayList<LauncherItem> list = new ArrayList<LauncherItem>();
		itemCount = 0;
		folderCount = 0;

		allApps.clear();
		ungroupedApps.clear();
		appsByKey.clear();
		folders.clear();
		pendingGroups.clear();
		packageCounts.clear();
		// A non-null list from either store, even an empty one, marks this load as not the first,
		// which turns off category grouping below.
		ArrayList<FolderInfo> tempFolderList = FolderInfo.loadFolders(context);
		if (tempFolderList != null) {
			for (FolderInfo info : tempFolderList) {
				folders.put(info.id, info);
			}
			initialLoad = false;
		}
		ArrayList<LauncherItem> tempAppsList = LauncherItem.loadItems(context);
		if (tempAppsList != null) {
			for (LauncherItem item : tempAppsList) {
				appsByKey.put(item.packageName + "_" + item.activityName, item);
			}
			initialLoad = false;
		}
		
		packageManager = context.getPackageManager();

		Intent appIntent = new Intent(Intent.ACTION_MAIN, null);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> appApps = packageManager.queryIntentActivities(
				appIntent, 0);

		// Counts launcher activities per package before any icon is built, because getActivityIcon
		// reads these counts.
		for (int i = 0; i < appApps.size(); i++) {
			ActivityInfo info = appApps.get(i).activityInfo;
			Integer pkgCount = packageCounts.get(info.packageName);
			if (pkgCount == null) {
				packageCounts.put(info.packageName, 1);
			} else {
				pkgCount += 1;
				packageCounts.put(info.packageName, pkgCount);
			}
		}

		AppCategory.initialize(context);

		ArrayList<LauncherItem> systemList = new ArrayList<LauncherItem>();
		ArrayList<LauncherItem> userList = new ArrayList<LauncherItem>();

		// Special items are looked up in appsByKey, so this must follow the saved-item load above.
		addSpecialApps(list);

		for (int i = 0; i < appApps.size(); i++) {
			ResolveInfo ri = appApps.get(i);
			ApplicationInfo appInfo = appApps.get(i).activityInfo.applicationInfo;

			// The launcher's own package is skipped, so its activities get no item.
			if (!context.getPackageName().equals(appInfo.packageName)) {

				LauncherItem item = new LauncherItem();
				item.title = ri.loadLabel(packageManager).toString();
				item.packageName = appInfo.packageName;
				item.activityName = ri.activityInfo.name;
				item.isSystem = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) ? 1
						: 0;
				item.page = -1;
				item.position = -1;
				item.folderId = -1;
				item.originalPage = -1;
				item.originalPosition = -1;
				Log.e(logTag, "loadApps allApps name=" + item.title + ", package=" + item.packageName+", activity="+item.activityName);
				// Hidden apps go only into allApps and the hidden set, never into the returned
				// list. A saved copy is used with its slot and folder reset to -1 and saved back;
				// otherwise the fresh item gets an icon.
				if (AppStateStore.getInstance().isHidden(item.activityName)) {
					LauncherItem tempItem = appsByKey.get(item.packageName + "_" + item.activityName);
					if (tempItem != null) {
						tempItem.page = -1;
						tempItem.position = -1;
						tempItem.folderId = -1;
						tempItem.originalPage = -1;
						tempItem.originalPosition = -1;
						AppStateStore.getInstance().addHiddenApp(tempItem);
						allApps.add(tempItem);
						LauncherItem.saveItem(context, tempItem);
					} else {
						loadIconFor(item, ri);
						AppStateStore.getInstance().addHiddenApp(item);
						allApps.add(item);
					}
					continue;
				}

				allApps.add(item);
				// Preset and fallback slots are applied before the saved copy is checked, so a
				// saved slot overrides them.
				applyPresetSlots(item);
				applyFallbackSlots(item);
				LauncherItem tempItem = appsByKey.get(item.packageName + "_" + item.activityName);
				if (tempItem != null) {
					item.page = tempItem.page;
					item.position = tempItem.position;
					item.originalPage = tempItem.page;
					item.originalPosition = tempItem.position;
					item.icon = tempItem.icon;
					item.folderId = tempItem.folderId;
					// Once the application reports ready, the saved icon is recycled and the
					// original slot cleared, so every icon is rebuilt from the package manager.
					if (LaucherApplication.getInstance().isReady()) {
						item.originalPage = -1;
						item.originalPosition = -1;
						if (item.icon != null) {
							item.icon.recycle();
							item.icon = null;
						}
					}
					// A mapped activity always gets its themed icon, even when a saved icon was
					// restored.
					if (item.icon == null
							|| iconResByActivity.get(item.activityName) != null) {
						loadIconFor(item, ri);
					}

					// An item saved inside a folder goes only into that folder's items. When that
					// folder was not loaded, the item is still skipped, so it appears only in
					// allApps.
					if (item.folderId > 0L) {
						FolderInfo info = folders.get(item.folderId);
						if (info != null) {
							if (info.items == null) {
								info.items = new ArrayList<LauncherItem>();
							}
							info.items.add(item);
							itemCount++;
						}
						continue;
					}
				} else {
					loadIconFor(item, ri);
					// Category grouping happens only on a first run and only for items that no
					// preset or fallback slot placed. The nth item of a category goes to page n /
					// ITEMS_PER_PAGE, slot n % ITEMS_PER_PAGE; with ITEMS_PER_PAGE of 9, the item
					// that finds 20 already grouped gets page 2, slot 2.
					if (initialLoad
							&& item.position == -1
							&& item.page == -1
							&& item.folderId == -1) {
						AppCategory category = AppCategory
								.findCategory(item.packageName);
						if (category != null) {
							ArrayList<LauncherItem> items = pendingGroups
									.get(category.label);
							if (items == null) {
								items = new ArrayList<LauncherItem>();
								pendingGroups.put(category.label, items);
							}
							int page = items.size() / FolderInfo.ITEMS_PER_PAGE;
							int position = items.size()
									% FolderInfo.ITEMS_PER_PAGE;
							item.page = page;
							item.position = position;
							items.add(item);
							itemCount++;
							continue;
						}
					}
				}

				// Items reaching here are sorted by the system flag only; folder members and
				// grouped items skipped this step through continue.
				if (item.isSystem == 1) {
					systemList.add(item);
				} else {
					userList.add(item);
				}

				// Only items still without a slot count as ungrouped; preset, fallback and saved
				// slots keep an item out.
				if (item.page == -1 && item.position == -1) {
					ungroupedApps.add(item);
					itemCount++;
				}
			}
		}

		AppCategory.prepare();

		// On a first run each category group becomes a new folder. The order follows HashMap
		// iteration, so it is not fixed.
		if (initialLoad) {
			// must be first load
			Set<Map.Entry<String, ArrayList<LauncherItem>>> groupEntrySet = pendingGroups
					.entrySet();
			for (Map.Entry<String, ArrayList<LauncherItem>> entry : groupEntrySet) {
				String name = entry.getKey();
				ArrayList<LauncherItem> groupItems = entry.getValue();

				FolderInfo info = new FolderInfo();
				// Adding folderCount keeps ids distinct within this loop even when several folders
				// are created in the same millisecond.
				info.id = System.currentTimeMillis() + folderCount;
				info.title = name;
				info.page = -1;
				info.position = -1;
				info.originalPage = -1;
				info.originalPosition = -1;
				info.items = groupItems;
				info.icon = info.buildIcon(context);

				for (LauncherItem item : groupItems) {
					// Members get the new folder id, tying them to the folder.
					item.folderId = info.id;
				}

				list.add(info);
				folderCount++;
			}
		} else {
			// load from persistent store
			Set<Map.Entry<Long, FolderInfo>> folderEntrySet = folders.entrySet();
			for (Map.Entry<Long, FolderInfo> entry : folderEntrySet) {
				FolderInfo info = entry.getValue();
				// Saved folders that received no scanned items in this load are left out of the
				// list.
				if (info.items != null && info.items.size() > 0) {
					// When the application is ready the saved folder icon is rebuilt, because its
					// members' icons were rebuilt above too.
					if (LaucherApplication.getInstance().isReady()
							&& info.icon != null) {
						info.icon.recycle();
						info.icon = null;
					}
					if (info.icon == null) {
						info.icon = info.buildIcon(context);
					}
					list.add(info);
					folderCount++;
				}
			}
		}

		list.addAll(systemList);
		list.addAll(userList);
		return list;
	}
	
	/**
	 * Builds fresh items for one package without touching the loader's collections. Only the
	 * shared packageManager field is updated. The themed-icon lookup is keyed by activity name,
	 * as in the full load.
	 */
	public List loadPackageApps(Context context, String pacName) {
		List list = new ArrayList();
		packageManager = context.getPackageManager();
		Intent appIntent = new Intent(Intent.ACTION_MAIN, null);
		appIntent.setPackage(pacName);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> appApps = packageManager.queryIntentActivities(appIntent, 0);
		for (int i = 0; i < appApps.size(); i++) {
			ResolveInfo ri = appApps.get(i);
			ApplicationInfo appInfo = appApps.get(i).activityInfo.applicationInfo;
			LauncherItem item = new LauncherItem();
			item.title = ri.loadLabel(packageManager).toString();
			item.packageName = appInfo.packageName;
			item.activityName = ri.activityInfo.name;
			item.isSystem = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) ? 1 : 0;
			item.page = -1;
			item.position = -1;
			item.folderId = -1;
			item.originalPage = -1;
			item.originalPosition = -1;
			// Unlike reload, no preset or fallback matching runs here, so themed icons come only
			// from registerIconMappings and from entries that earlier reloads added.
			int resId = iconResByActivity.get(item.activityName) != null ? iconResByActivity.get(item.activityName) : 0;
			if (resId > 0) {
				item.icon = ThemeManager.getInstance().getIconBitmap(resId);
			} else {
				item.icon = makeRoundIcon(toBitmap(getActivityIcon(ri.activityInfo)));
			}
			list.add(item);
		}
		return list;
	}
	
	/**
	 * Case-insensitive substring match on titles, over all apps except the boost item and the
	 * hidden apps. The key must not be null.
	 */
	public List searchApps(String key) {
		List apps = null;
		if (allApps != null) {
			apps = new ArrayList();
			// Lowercases in the default locale on both sides; allApps includes hidden apps, which
			// the isHidden check removes.
			key = key.toLowerCase();

			for (int i = 0; i < allApps.size(); i++) {
				LauncherItem info = allApps.get(i);
				if (info.itemType != LauncherItem.TYPE_BOOST && info.title.toLowerCase().contains(key)
						&& !AppStateStore.getInstance().isHidden(info.activityName)) {
					apps.add(info);
				}
			}
		}
		return apps;
	}

	/**
	 * Checks only the saved items in appsByKey, so an installed app that was never saved returns
	 * false.
	 */
	public boolean hasApp(String packageName, String activityName) {
		LauncherItem item = appsByKey.get(packageName + "_" + activityName);
		if (item == null) {
			return false;
		} else {
			if (item.packageName.equals(packageName)) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Linear scan of allApps, hidden apps included; returns the first item matching both names, or
	 * null.
	 */
	public LauncherItem findApp(String packageName, String activityName) {
		LauncherItem tempItem = null;
		for (int j = 0; j < allApps.size(); j++) {
			tempItem = allApps.get(j);
			if (tempItem.packageName.equals(packageName) && tempItem.activityName.equals(activityName)) {
				return tempItem;
			}
		}
		return null;
	}
	
	/**
	 * Linear scan of allApps, hidden apps included, for any item of the package.
	 */
	public boolean hasPackage(String pkg) {
		boolean found = false;
		for (int j = 0; j < allApps.size(); j++) {
			LauncherItem info = allApps.get(j);
			if (info.packageName.equals(pkg)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * True only after a reload that found neither saved folders nor saved items.
	 */
	public boolean isInitialLoad() {
		return initialLoad;
	}
	
	/**
	 * Falls back to the platform's default app icon from the system resources.
	 */
	public Drawable getDefaultIcon() {
		Resources res = Resources.getSystem();
		return loadDrawableOrDefault(res, android.R.mipmap.sym_def_app_icon);
	}

	/**
	 * Returns the live list, which the next reload clears and refills.
	 */
	public ArrayList<LauncherItem> getUngroupedApps() {
		return ungroupedApps;
	}

	public int getItemCount() {
		return itemCount;
	}

	public int getFolderCount() {
		return folderCount;
	}

	/**
	 * Returns the live list of every scanned activity, hidden apps included, which the next reload
	 * clears and refills.
	 */
	public ArrayList<LauncherItem> getAllApps() {
		return allApps;
	}

}
