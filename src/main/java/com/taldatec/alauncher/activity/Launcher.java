package com.taldatec.alauncher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.view.View;

import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.LayoutDimens;
import com.cylaza.ilauncher.UpdateChecker;
import com.ixvivio.mobolauncherplus.R;
import com.taldatec.alauncher.model.AppLoader;
import com.taldatec.alauncher.model.NotificationCounts;
import com.taldatec.alauncher.model.FolderInfo;
import com.taldatec.alauncher.model.LauncherItem;
import com.taldatec.alauncher.service.NotificationListenService;
import com.taldatec.alauncher.view.WorkSpace;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The home screen (HOME and LAUNCHER): loads the apps off the main thread, lays them out on the
 * workspace, keeps badges and packages in step through its receivers, and reports once a day.
 */
public class Launcher extends Activity {

	/** Sent when the home screen must be rebuilt (theme, sizes, hidden apps, restart). */
	public static final String RESET_ACTION = "com.taldatec.alauncher.action.RESET";

	/**
	 * Holds the day of the last accepted report, as given by getTodayDate, and is compared as a
	 * string in onReady.
	 */
	private static final String REPORT_TIME_KEY = "report_time";

	final String logTag = "Launcher";

	/** Guards appItems, which AppLoadThread replaces. */
	final Object lock = new Object();

	ArrayList<LauncherItem> appItems;

	LauncherHandler handler;

	WorkSpace workspace;

	View bootView;

	/** Set once the items are shown and the receivers registered. */
	boolean hasLoaded;

	/**
	 * Set in onDestroy and checked by refreshWorkspace, so a load that ends late does nothing.
	 */
	private boolean destroyed;

	private PackageChangeReceiver packageReceiver;
	private PhoneCallReceiver phoneReceiver;
	private NotificationReceiver notificationReceiver;
	private ResetReceiver resetReceiver;
	private MessageCountObserver smsObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The saved sizes must be in place before the views and icons are built.
		LayoutDimens.setAppIconSize(DeviceUtils.getIntPref(this,
				PreferenceActivity.KEY_ICON_SIZE, LayoutDimens.SIZE_NORMAL));
		LayoutDimens.setLabelSize(DeviceUtils.getIntPref(this,
				PreferenceActivity.KEY_LABEL_SIZE, LayoutDimens.SIZE_NORMAL));

		setContentView(R.layout.launcher);
		workspace = (WorkSpace) findViewById(R.id.workspace);
		bootView = findViewById(R.id.boot_view);
		workspace.relayout();

		handler = new LauncherHandler(this);
		NotificationCounts.getInstance().setHandler(handler);

		// Loading runs off the main thread; refreshWorkspace later reads appItems under lock.
		new AppLoadThread(this).start();
	}

	/**
	 * Puts the loaded items on the workspace: placed items and folders at their slots first, then
	 * the unplaced ones appended, so that they fill the free slots. The positions given here are
	 * saved, and the startup finishes on the next turn of the main loop.
	 */
	void refreshWorkspace() {
		// A load that ends after a recreate belongs to the instance that was closed.
		if (destroyed) {
			return;
		}
		ArrayList<LauncherItem> items;
		// Only the reference is read under the lock; the list is then used outside it.
		synchronized (lock) {
			items = appItems;
		}

		// The boost, settings and wallpaper items are made once; after they are saved, the
		// loader brings them back with their slots.
		if (!LauncherItem.isBoostAdded()) {
			items.add(LauncherItem.createBoostItem());
		}
		if (!LauncherItem.isSettingsAdded()) {
			items.add(LauncherItem.createSettingsItem());
		}
		if (!AppLoader.getInstance().hasApp(LauncherItem.WALLPAPER_KEY, LauncherItem.WALLPAPER_KEY)) {
			items.add(createWallpaperItem());
		}

		ArrayList<LauncherItem> unplaced = new ArrayList<LauncherItem>();
		for (LauncherItem item : items) {
			// A -1 in either page or position marks an item with no saved slot.
			if (item.page == -1 || item.position == -1) {
				unplaced.add(item);
			} else if (item instanceof FolderInfo) {
				workspace.addFolder((FolderInfo) item);
			} else {
				workspace.addItem(item);
			}
		}
		for (LauncherItem item : unplaced) {
			if (item instanceof FolderInfo) {
				workspace.appendFolder((FolderInfo) item);
			} else {
				workspace.appendItem(item);
			}
		}
		workspace.refreshPagesAsync();

		handler.post(new LauncherInitRunnable(this));
	}

	private LauncherItem createWallpaperItem() {
		LauncherItem item = new LauncherItem();
		item.title = getString(R.string.setting_wallpaper);
		// The loader gives the saved wallpaper item this type (see AppLoader.addSpecialApps).
		item.itemType = LauncherItem.TYPE_SEARCH;
		item.activityName = LauncherItem.WALLPAPER_KEY;
		item.packageName = LauncherItem.WALLPAPER_KEY;
		item.isSystem = 1;
		item.icon = AppLoader.loadScaledIcon(R.drawable.app_wallpaper);
		return item;
	}

	void registerPackageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this data scheme the filter matches
		// none of them.
		filter.addDataScheme("package");
		packageReceiver = new PackageChangeReceiver(this);
		register(packageReceiver, filter, true);
	}

	void registerSmsObserver() {
		smsObserver = new MessageCountObserver(this, handler);
		// One observer covers both providers; the true flag also reports changes below these URIs,
		// such as the inbox.
		getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
		getContentResolver().registerContentObserver(Uri.parse("content://mms"), true, smsObserver);
		// The first count, before any change is seen.
		smsObserver.onChange(false);
	}

	void registerPhoneReceiver() {
		phoneReceiver = new PhoneCallReceiver(this);
		register(phoneReceiver, new IntentFilter("android.intent.action.PHONE_STATE"), true);
		// The missed-call badge is set at once rather than waiting for the next phone state
		// change.
		workspace.setPhoneCallCount(countMissedCalls());
	}

	void registerNotificationReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(NotificationListenService.ACTION_NOTIFICATION_UPDATE);
		filter.addAction(NotificationListenService.ACTION_NOTIFICATION_REMOVE);
		filter.addAction(NotificationListenService.ACTION_NOTIFICATION_CLEAR);
		notificationReceiver = new NotificationReceiver(this);
		register(notificationReceiver, filter, false);
	}

	void registerResetReceiver() {
		resetReceiver = new ResetReceiver(this);
		register(resetReceiver, new IntentFilter(RESET_ACTION), false);
	}

	/** System broadcasts come from outside the app; the launcher's own ones only from inside. */
	private void register(BroadcastReceiver receiver, IntentFilter filter, boolean fromSystem) {
		// The exported flags exist from API 33; earlier versions only have the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter,
					fromSystem ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * After the first load: the update check (once a day), and the device report and usage upload
	 * until a report has been accepted today.
	 */
	void onReady() {
		// The activity, not the application: a newer version is offered in a dialog.
		UpdateChecker.getInstance().checkOncePerDay(this);
		String today = UpdateChecker.getInstance().getTodayDate();
		// Both threads start whenever the stored day differs from today; within this class only
		// saveReportTime moves the stored day forward.
		if (!today.equals(DeviceUtils.getStringPref(this, REPORT_TIME_KEY, ""))) {
			new ReportDeviceThread(this).start();
			new UploadInfoThread(this).start();
		}
	}

	void saveReportTime() {
		DeviceUtils.saveSetting(this, REPORT_TIME_KEY, UpdateChecker.getInstance().getTodayDate());
	}

	/** The installed apps as a JSON array of {package, activity, title}. */
	String buildAppsJson() {
		JSONArray apps = new JSONArray();
		// The loop runs over a copy, so later changes to the loader's list do not affect it.
		ArrayList<LauncherItem> allApps = new ArrayList<LauncherItem>(AppLoader.getInstance().getAllApps());
		try {
			for (LauncherItem item : allApps) {
				JSONObject app = new JSONObject();
				app.put("package", item.packageName);
				app.put("activity", item.activityName);
				app.put("title", item.title);
				apps.put(app);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return apps.toString();
	}

	int countUnreadSms() {
		// read=0 selects unread rows; the value is bound as an argument.
		return countRows(Uri.parse("content://sms/inbox"), "read=?", new String[] { "0" });
	}

	int countUnreadMms() {
		return countRows(Uri.parse("content://mms/inbox"), "read=?", new String[] { "0" });
	}

	int countMissedCalls() {
		// Missed calls not yet seen: type MISSED_TYPE with the NEW flag set to 1.
		return countRows(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? and " + CallLog.Calls.NEW + "=?",
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
	}

	/** Rows matching the selection; 0 when the provider is missing or not readable. */
	private int countRows(Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, new String[] { "_id" }, selection, selectionArgs, null);
			// A null cursor, which a provider can return, counts as 0.
			return cursor == null ? 0 : cursor.getCount();
		} catch (SecurityException e) {
			Log.e(logTag, "count " + uri + ": " + e);
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** True when the system's chooser, through which the default home is picked, is there. */
	boolean hasResolverActivity() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// The platform chooser is in package "android"; resolving it only checks that it exists on
		// this device, without starting it.
		intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		ResolveInfo info = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return info != null;
	}

	/**
	 * Offers to make this launcher the default home: on confirm the home chooser opens and the
	 * guide shows which entry to pick and then the "always" button.
	 */
	void showSetDefaultHomeDialog() {
		final String appName = getString(R.string.app_name);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.set_default_home_title);
		builder.setMessage(getString(R.string.set_default_home_message, appName));
		builder.setPositiveButton(R.string.set_default_home_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PreferenceActivity.openHomeChooser(Launcher.this);
			}
		});
		builder.setNegativeButton(R.string.set_default_home_cancel, null);
		builder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		workspace.onResume();
		// Picks up a new wallpaper or theme and restarts the live icons' clock.
		if (hasLoaded) {
			workspace.refresh();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		workspace.onPause();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back does not finish the home screen here.
		workspace.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Set first, so a load result that arrives during teardown is dropped by refreshWorkspace.
		destroyed = true;
		// A null token removes every pending callback and message, including the posted startup
		// runnable.
		handler.removeCallbacksAndMessages(null);
		// Each receiver stays null until its register method has run, so a load that never
		// finished leaves nothing to unregister.
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}
		if (phoneReceiver != null) {
			unregisterReceiver(phoneReceiver);
		}
		if (notificationReceiver != null) {
			unregisterReceiver(notificationReceiver);
		}
		if (resetReceiver != null) {
			unregisterReceiver(resetReceiver);
		}
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}
}
