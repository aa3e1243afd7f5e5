package com.taldatec.alauncher.activity;

import static com.taldatec.alauncher.activity.LauncherTestSupport.chooseInSettings;
import static com.taldatec.alauncher.activity.LauncherTestSupport.context;
import static com.taldatec.alauncher.activity.LauncherTestSupport.find;
import static com.taldatec.alauncher.activity.LauncherTestSupport.idle;
import static com.taldatec.alauncher.activity.LauncherTestSupport.install;
import static com.taldatec.alauncher.activity.LauncherTestSupport.start;
import static com.taldatec.alauncher.activity.LauncherTestSupport.stop;
import static com.taldatec.alauncher.activity.LauncherTestSupport.tap;
import static com.taldatec.alauncher.activity.LauncherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.LayoutDimens;
import com.cylaza.ilauncher.server.AppServerStub;
import com.ixvivio.mobolauncherplus.R;
import com.taldatec.alauncher.model.NotificationCounts;
import com.taldatec.alauncher.model.LauncherItem;
import com.taldatec.alauncher.model.RecentApps;
import com.taldatec.alauncher.service.NotificationListenService;
import com.taldatec.alauncher.view.GuideOverlay;
import com.taldatec.alauncher.view.ShortcutItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private static final ComponentName MESSAGING = new ComponentName("com.android.mms",
			"com.android.mms.ui.ConversationList");
	private static final ComponentName DIALER = new ComponentName("com.android.dialer",
			"com.android.dialer.DialtactsActivity");

	@Before
	public void setUp() {
		// Runs before the installs, so statics from an earlier test do not see this test's apps.
		LauncherTestSupport.resetStatics();
		install("org.example.alpha", "Alpha");
		install("org.example.beta", "Beta");
	}

	@After
	public void tearDown() {
		GuideOverlay.hide();
		// later tests have another application
		LauncherTestSupport.resetStatics();
	}

	/**
	 * Maps each package to "page/position", e.g. "0/3". Comparing two such maps checks the layout
	 * regardless of order.
	 */
	private static Map<String, String> slots(List<LauncherItem> items) {
		Map<String, String> slots = new HashMap<String, String>();
		for (LauncherItem item : items) {
			slots.put(item.packageName, item.page + "/" + item.position);
		}
		return slots;
	}

	private static List<LauncherItem> shownItems(Launcher launcher) {
		List<LauncherItem> items = new ArrayList<LauncherItem>();
		for (ShortcutItem item : LauncherTestSupport.pageItems(launcher)) {
			items.add(item.getLauncherItem());
		}
		for (ShortcutItem item : LauncherTestSupport.barItems(launcher)) {
			items.add(item.getLauncherItem());
		}
		return items;
	}

	/**
	 * Storing happens in the background, so this is polled until the stored list has exactly count
	 * items. It is null while nothing is stored.
	 */
	private static Callable<Boolean> savedCount(final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<?> saved = LauncherItem.loadItems(context());
				return saved != null && saved.size() == count;
			}
		};
	}

	// The apps are laid out (messaging on the bar, the rest and the boost, settings and
	// wallpaper items on page 0), stored, and a second start shows the same layout.
	@Test
	public void appsArePlacedStoredAndComeBackTheSame() {
		install(MESSAGING, "Messages", Intent.CATEGORY_APP_MESSAGING);
		ActivityController<Launcher> first = start();
		Launcher launcher = first.get();
		assertFalse(launcher.bootView.isShown());
		// Page index -2 is where the messaging app goes on the bar.
		assertEquals(-2, find(launcher, MESSAGING.getPackageName()).getPageIndex());
		for (String pkg : new String[] { "org.example.alpha", "org.example.beta", LauncherItem.BOOST_KEY,
				LauncherItem.SETTINGS_KEY, LauncherItem.WALLPAPER_KEY }) {
			assertEquals(pkg, 0, find(launcher, pkg).getPageIndex());
		}
		Map<String, String> firstSlots = slots(shownItems(launcher));
		// Six: alpha, beta, messaging, boost, settings and wallpaper.
		assertEquals(6, firstSlots.size());
		// Waits for the layout to be stored before stopping, so the second start reads it.
		waitFor(savedCount(6));
		stop(first);

		Launcher again = start().get();
		assertEquals(firstSlots, slots(shownItems(again)));
		// the special items were made once: nothing new was stored
		assertEquals(6, LauncherItem.loadItems(context()).size());
	}

	// A tap on an icon starts that app and records it as a recent app.
	@Test
	public void tappingAnIconStartsItsApp() {
		Launcher launcher = start().get();
		tap(launcher, find(launcher, "org.example.beta"));

		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(new ComponentName("org.example.beta", "org.example.beta.Main"), started.getComponent());
		// The recent apps come newest first, so the tapped app is at index 0.
		assertEquals("org.example.beta", RecentApps.loadRecent(context(), 4).get(0).appPackage);
	}

	// Tapping the boost icon cleans the caches and ends with a toast of what was freed.
	@Test
	public void boostTapCleansCachesAndTellsTheAmount() throws Exception {
		final Launcher launcher = start().get();
		File junk = new File(context().getCacheDir(), "junk.tmp");
		FileOutputStream out = new FileOutputStream(junk);
		// A 4 KB file in the cache gives the boost something to delete.
		out.write(new byte[4096]);
		out.close();

		tap(launcher, find(launcher, LauncherItem.BOOST_KEY));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertFalse(junk.exists());
		// Only the first five characters of boost_finish are compared, since the toast goes on
		// with the amount freed.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(
				launcher.getString(R.string.boost_finish).substring(0, 5)));
	}

	// Unread SMS + MMS on the messaging icon, missed calls on the dialer icon, recounted
	// when the messages change.
	@Test
	public void unreadMessagesAndMissedCallsShowOnTheirIcons() {
		// One provider instance per authority, each with its own tables.
		Robolectric.setupContentProvider(FakeTelephonyProvider.class, "sms");
		Robolectric.setupContentProvider(FakeTelephonyProvider.class, "mms");
		Robolectric.setupContentProvider(FakeTelephonyProvider.class, "call_log");
		ContentValues unread = new ContentValues();
		unread.put("read", 0);
		ContentValues read = new ContentValues();
		read.put("read", 1);
		context().getContentResolver().insert(Uri.parse("content://sms/inbox"), unread);
		context().getContentResolver().insert(Uri.parse("content://sms/inbox"), read);
		context().getContentResolver().insert(Uri.parse("content://sms/sent"), unread);
		context().getContentResolver().insert(Uri.parse("content://mms/inbox"), unread);
		ContentValues missed = new ContentValues();
		missed.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
		missed.put(CallLog.Calls.NEW, 1);
		ContentValues answered = new ContentValues();
		answered.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
		answered.put(CallLog.Calls.NEW, 1);
		context().getContentResolver().insert(CallLog.Calls.CONTENT_URI, missed);
		context().getContentResolver().insert(CallLog.Calls.CONTENT_URI, answered);
		install(MESSAGING, "Messages", Intent.CATEGORY_APP_MESSAGING);
		install(DIALER, "Phone");
		// Gives the dialer an ACTION_DIAL filter with the launcher category, under which the test
		// expects the missed-call badge.
		IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
		dial.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context().getPackageManager()).addIntentFilterForActivity(DIALER, dial);

		final Launcher launcher = start().get();
		final ShortcutItem messages = find(launcher, MESSAGING.getPackageName());
		// Two: the unread SMS and the unread MMS in the inboxes. The read SMS and the unread sent
		// SMS do not count.
		assertEquals(2, messages.getBadgeCount());
		// One: the new missed call. The answered call does not count.
		assertEquals(1, find(launcher, DIALER.getPackageName()).getBadgeCount());

		// The insert notifies observers, and the recount happens later, so the test waits for 3.
		context().getContentResolver().insert(Uri.parse("content://sms/inbox"), unread);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return messages.getBadgeCount() == 3;
			}
		});
	}

	// A notification count (message 2) shows on the app's icon; turning the listener off
	// clears the badges.
	@Test
	public void notificationCountsShowAndAreCleared() {
		Launcher launcher = start().get();
		ShortcutItem alpha = find(launcher, "org.example.alpha");

		NotificationCounts.getInstance().setNotificationCount(4, "org.example.alpha");
		idle(0);
		assertEquals(4, alpha.getBadgeCount());
		assertEquals(0, find(launcher, "org.example.beta").getBadgeCount());

		// the listener's access is turned off, seen by Settings when it comes back
		String access = "enabled_notification_listeners";
		// Access is turned on before the settings screen starts and off while it is paused, so the
		// resume is what sees the change.
		Settings.Secure.putString(context().getContentResolver(), access,
				new ComponentName(context(), NotificationListenService.class).flattenToString());
		ActivityController<PreferenceActivity> settings = Robolectric.buildActivity(PreferenceActivity.class).setup();
		Settings.Secure.putString(context().getContentResolver(), access, "");
		settings.pause().resume();
		idle(0);
		assertEquals(0, alpha.getBadgeCount());
	}

	/** A finger slid across the home screen from x1 to x2. */
	private static void swipe(Launcher launcher, int x1, int x2) {
		// Eleven events 10 ms apart at a fixed y of 200: DOWN at step 0, UP at step 10, x moving
		// evenly; 20 to 300 moves 28 px per step.
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent ev = MotionEvent.obtain(down, down + i * 10, action, x1 + (x2 - x1) * i / 10f, 200, 0);
			launcher.workspace.dispatchTouchEvent(ev);
			ev.recycle();
		}
		// Lets the page scroll that follows the swipe finish.
		idle(1000);
	}

	// The search page shows the 4 apps launched last, newest first, also those launched
	// from the home screen after it was first shown.
	@Test
	public void searchPageShowsTheFourAppsLaunchedLast() {
		install("org.example.gamma", "Gamma");
		install("org.example.delta", "Delta");
		install("org.example.epsilon", "Epsilon");
		ActivityController<Launcher> controller = start();
		Launcher launcher = controller.get();
		// Opens the search page once and goes back, so it has been shown before the launches.
		swipe(launcher, 20, 300);
		swipe(launcher, 300, 20);
		for (String name : new String[] { "alpha", "beta", "gamma", "delta", "epsilon" }) {
			tap(launcher, find(launcher, "org.example." + name));
			// the app covers the launcher; Home brings it back
			controller.pause().resume();
		}

		swipe(launcher, 20, 300);
		ViewGroup recent = (ViewGroup) launcher.findViewById(R.id.recent_app_grid);
		// Five apps were launched and only the last four are kept: Epsilon first, Beta last, Alpha
		// dropped.
		assertEquals(4, recent.getChildCount());
		assertEquals("Epsilon", ((TextView) recent.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals("Beta", ((TextView) recent.getChildAt(3).findViewById(R.id.title)).getText().toString());
	}

	// An app installed while the launcher runs appears (and is stored) and is found by
	// a search; a removed one leaves both. Package names keep their capitals.
	@Test
	public void installedAppAppearsAndRemovedAppGoes() {
		final Launcher launcher = start().get();
		// Five: alpha, beta, boost, settings and wallpaper, with no messaging app installed in
		// this test.
		waitFor(savedCount(5));
		EditText box = (EditText) launcher.findViewById(R.id.search_text);
		ViewGroup rows = (ViewGroup) launcher.findViewById(R.id.app_list);

		install("com.Example.Gamma", "Gamma");
		// The broadcast names the package in mixed case, which must match the installed name
		// exactly.
		context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.Example.Gamma")));
		idle(0);
		assertNotNull(find(launcher, "com.Example.Gamma"));
		waitFor(savedCount(6));
		// Lowercase "gamma" finds the label "Gamma".
		box.setText("gamma");
		assertEquals(1, rows.getChildCount());

		shadowOf(context().getPackageManager()).removePackage("com.Example.Gamma");
		context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.Example.Gamma")));
		idle(0);
		assertNull(find(launcher, "com.Example.Gamma"));
		assertNotNull(find(launcher, "org.example.beta"));
		// Even the prefix "gamm" finds nothing after the removal.
		box.setText("gamm");
		assertEquals(0, rows.getChildCount());
	}

	// The icon and label sizes chosen in the settings are used from the start.
	@Test
	public void savedIconAndLabelSizesApplyAtStart() {
		DeviceUtils.saveSetting(context(), PreferenceActivity.KEY_ICON_SIZE, LayoutDimens.SIZE_LARGE);
		DeviceUtils.saveSetting(context(), PreferenceActivity.KEY_LABEL_SIZE, LayoutDimens.SIZE_SMALL);
		Launcher launcher = start().get();

		// Sizes scale with screen width over 720: at width 1080 the factor is 1.5, a large icon is
		// 195 px and a small label 36.
		float factor = LayoutDimens.getScreenWidth() / 720f;
		assertEquals((int) (factor * 130), find(launcher, "org.example.alpha").getLauncherItem().icon.getWidth());
		assertEquals((int) (factor * 24), LayoutDimens.getLabelTextSize());
	}

	// The settings shortcut opens the settings; a size chosen there resets the running
	// launcher, which comes back with icons of that size.
	@Test
	public void sizeChosenInSettingsResetsTheHomeScreen() {
		final ActivityController<Launcher> controller = start();
		final Launcher launcher = controller.get();
		int before = find(launcher, "org.example.alpha").getLauncherItem().icon.getWidth();
		chooseInSettings(controller, R.id.icon_size, launcher.getString(R.string.setting_size_big));
		assertTrue(find(controller.get(), "org.example.alpha").getLauncherItem().icon.getWidth() > before);
	}

	// On the first start a dialog offers to set the default home; confirming opens the
	// home chooser with the guide over it. The next start does not ask again.
	@Test
	public void firstStartOffersToBecomeTheDefaultHome() {
		LauncherTestSupport.installChooser();
		ActivityController<Launcher> first = start();
		// The offer dialog comes after a delay, so two seconds are run first.
		idle(2000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent started = shadowOf(first.get()).getNextStartedActivity();
		assertEquals(LauncherTestSupport.CHOOSER, started.getComponent());
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(GuideOverlay.isShowing());
		stop(first);

		start();
		idle(2000);
		// The latest dialog is still the first one, so the second start showed no new one.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	// Once loaded, the launcher checks for an update and sends the device report
	// (with its apps) and the usage upload; an accepted report is not sent again that day.
	@Test
	public void readyLauncherReportsOncePerDay() throws Exception {
		final AppServerStub server = new AppServerStub(150, "1.5.0", "http://127.0.0.1/a.apk", "none");
		server.start();
		try {
			ActivityController<Launcher> first = start(server.getBaseUrl());
			// report_time holds today's date as yyyy-MM-dd in the default time zone.
			final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// Three requests: the update check, the device report and the usage upload.
					return server.getRecords().size() == 3
							&& today.equals(DeviceUtils.getStringPref(context(), "report_time", null));
				}
			});
			boolean reportHasApps = false;
			for (AppServerStub.Record record : server.getRecords()) {
				if (AppServerStub.REPORT_PATH.equals(record.path)) {
					// The report's categoryinfo field lists the installed packages.
					reportHasApps = record.form.get("categoryinfo").contains("org.example.alpha");
				}
			}
			assertTrue(reportHasApps);
			stop(first);

			start(server.getBaseUrl());
			idle(500);
			// Still three: the second start, on the same day, sent nothing new within 500 ms.
			assertEquals(3, server.getRecords().size());
		} finally {
			server.stop();
		}
	}

	// Back leaves the edit mode and never closes the home screen.
	@Test
	public void backGoesToTheWorkspace() {
		Launcher launcher = start().get();
		// Edit mode is entered first, so Back has something to leave.
		launcher.workspace.enterShakingMode();
		launcher.onBackPressed();
		assertFalse(launcher.workspace.isShaking());
		assertFalse(launcher.isFinishing());
	}
}
