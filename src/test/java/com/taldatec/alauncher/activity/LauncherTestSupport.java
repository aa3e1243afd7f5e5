package com.taldatec.alauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cylaza.ilauncher.AppConfig;
import com.ixvivio.mobolauncherplus.R;
import com.taldatec.alauncher.model.AppLoader;
import com.taldatec.alauncher.model.LauncherItem;
import com.taldatec.alauncher.model.ThemeManager;
import com.taldatec.alauncher.view.GuideOverlay;
import com.taldatec.alauncher.view.BottomBar;
import com.taldatec.alauncher.view.Page;
import com.taldatec.alauncher.view.ShortcutItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the Launcher the way the system does and waits for its background load; installs apps
 * through the shadow package manager.
 */
public final class LauncherTestSupport {

	private LauncherTestSupport() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Installs a launchable activity pkg/pkg.Main with the given label and extra categories. */
	public static ComponentName install(String pkg, String label, String... categories) {
		// The activity name is the package plus ".Main", so install("a.b", "A") registers
		// a.b/a.b.Main.
		return install(new ComponentName(pkg, pkg + ".Main"), label, categories);
	}

	public static ComponentName install(ComponentName cn, String label, String... categories) {
		ShadowPackageManager pm = shadowOf(context().getPackageManager());
		String pkg = cn.getPackageName();
		// The label is set on the application and on activities[0], the first activity of the
		// package.
		pm.addActivityIfNotPresent(cn);
		pm.getInternalMutablePackageInfo(pkg).applicationInfo.nonLocalizedLabel = label;
		pm.getInternalMutablePackageInfo(pkg).activities[0].nonLocalizedLabel = label;
		// MAIN with CATEGORY_LAUNCHER is what lists the activity among launchable apps; any extra
		// categories go into the same filter.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		for (String category : categories) {
			filter.addCategory(category);
		}
		pm.addIntentFilterForActivity(cn, filter);
		// Every installed app gets a blank 48x48 bitmap as its icon, so icon loading has a real
		// drawable to draw.
		pm.setUnbadgedApplicationIcon(pkg, new BitmapDrawable(context().getResources(),
				Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
		return cn;
	}

	static final ComponentName CHOOSER = new ComponentName("android",
			"com.android.internal.app.ResolverActivity");

	/** The system's home chooser, which answers MAIN when no default home is set. */
	static void installChooser() {
		ShadowPackageManager pm = shadowOf(context().getPackageManager());
		pm.addActivityIfNotPresent(CHOOSER);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		// Implicit activity starts carry CATEGORY_DEFAULT, so the chooser's MAIN filter needs it
		// to match.
		main.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(CHOOSER, main);
	}

	/** Builds, starts and resumes the Launcher and waits until its items are shown. */
	public static ActivityController<Launcher> start() {
		// No report or update traffic leaves the machine: a closed local port refuses at once.
		return start("http://127.0.0.1:9");
	}

	static ActivityController<Launcher> start(String serverBaseUrl) {
		// Set before setup, so requests made while the launcher is created already use this base.
		AppConfig.setServerBaseUrl(serverBaseUrl);
		// setup() runs create, start, postCreate, resume and makes the activity visible.
		ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
		final Launcher launcher = controller.get();
		// hasLoaded turns true only once the background load has posted back to the main looper,
		// which waitFor keeps turning.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return launcher.hasLoaded;
			}
		});
		// Another 100 ms of looper time lets messages posted after the load run before the test
		// looks at the views.
		idle(100);
		return controller;
	}

	/** A press and release on the item, sent to the workspace as the screen sends it. */
	static void tap(Launcher launcher, ShortcutItem item) {
		View host = item.getPage();
		int[] hostPos = new int[2];
		int[] rootPos = new int[2];
		host.getLocationInWindow(hostPos);
		launcher.workspace.getLocationInWindow(rootPos);
		// Item bounds are in its page's coordinates; adding the page's offset from the workspace
		// gives workspace coordinates, e.g. page at y 200, workspace at y 100 and item center y 60
		// gives y 160.
		float x = hostPos[0] - rootPos[0] + item.getBounds().centerX();
		float y = hostPos[1] - rootPos[1] + item.getBounds().centerY();
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		// The release comes 50 ms after the press.
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		launcher.workspace.dispatchTouchEvent(down);
		launcher.workspace.dispatchTouchEvent(up);
		// MotionEvents come from a shared pool; both are returned once dispatched.
		down.recycle();
		up.recycle();
	}

	/**
	 * Opens Settings from the home screen's shortcut, clicks the (shown) row, picks the entry in
	 * the list and waits for the launcher to come back after the reset.
	 */
	static void chooseInSettings(final ActivityController<Launcher> controller, int rowId, String entry) {
		final Launcher launcher = controller.get();
		tap(launcher, find(launcher, LauncherItem.SETTINGS_KEY));
		// The launcher is paused as if left, before the settings activity is built from the intent
		// the tap started.
		controller.pause();
		PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, settings.findViewById(rowId).getVisibility());
		settings.findViewById(rowId).performClick();
		SingleSelectActivity select = Robolectric.buildActivity(SingleSelectActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// Lets the list fill its rows before the entry's text is searched for.
		idle(0);
		shadowOf((ListView) select.findViewById(R.id.list)).findItemContainingText(entry).performClick();
		// Resuming lets the launcher act on the reset; the wait ends only when the controller
		// holds a different Launcher instance that has loaded.
		controller.resume();
		waitFor(() -> controller.get() != launcher && controller.get().hasLoaded);
	}

	/**
	 * Each test has a new application: the loader's instance and the guide's window manager,
	 * kept in static fields, are dropped.
	 */
	public static void resetStatics() {
		// A load or save still running would write into the next test's database.
		long end = System.currentTimeMillis() + 60000;
		// Waits at most 60 seconds of wall time; after that the statics are cleared anyway.
		while (ownThreadRunning() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		try {
			clear(AppLoader.class, "instance");
			clear(ThemeManager.class, "instance");
			clear(GuideOverlay.class, "context");
			clear(GuideOverlay.class, "windowManager");
			clear(GuideOverlay.class, "guideView");
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean ownThreadRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Matched on the thread's class name, so only Thread subclasses declared in these
			// packages count; a plain Thread running app code is not seen.
			String name = t.getClass().getName();
			if (name.startsWith("com.taldatec.") || name.startsWith("com.cylaza.")) {
				return true;
			}
		}
		return false;
	}

	private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
		// The field must be declared on that class itself and be static, since it is set with a
		// null target; a renamed field fails the test.
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	static void stop(ActivityController<Launcher> controller) {
		// Lifecycle calls follow the platform's order; idle(0) then runs what the teardown posted.
		controller.pause().stop().destroy();
		idle(0);
	}

	public static void idle(long ms) {
		// The main looper is paused: idleFor moves its clock on by ms and runs what falls due;
		// idle(0) runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Runs the main looper, the clock moving on 20 ms a turn, until the condition holds
	 * (background threads post to it).
	 */
	public static void waitFor(Callable<Boolean> condition) {
		try {
			// A wall-clock deadline, apart from the looper's own clock, which only moves when
			// idled.
			long deadline = System.currentTimeMillis() + 60000;
			while (System.currentTimeMillis() < deadline) {
				// The looper is turned before the check, so a condition already true after one
				// turn returns without sleeping.
				idle(20);
				if (condition.call()) {
					return;
				}
				// The real sleep gives background threads time to post to the looper.
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Reached only at the deadline; an exception from the condition fails at once as an
		// AssertionError.
		fail("condition not met in time");
	}

	/** The items of the home pages, page by page. */
	static List<ShortcutItem> pageItems(Launcher launcher) {
		ViewGroup container = (ViewGroup) launcher.findViewById(R.id.page_container);
		List<ShortcutItem> items = new ArrayList<ShortcutItem>();
		for (int i = 0; i < container.getChildCount(); i++) {
			// Only Page children are read; other views in the container are skipped.
			if (container.getChildAt(i) instanceof Page) {
				items.addAll(((Page) container.getChildAt(i)).getItemList());
			}
		}
		return items;
	}

	static List<ShortcutItem> barItems(Launcher launcher) {
		return ((BottomBar) launcher.findViewById(R.id.bottombar)).getItemList();
	}

	/**
	 * Pages are searched before the bottom bar; the first item with the package wins, and null
	 * comes back when none has it.
	 */
	static ShortcutItem find(Launcher launcher, String pkg) {
		List<ShortcutItem> all = new ArrayList<ShortcutItem>(pageItems(launcher));
		all.addAll(barItems(launcher));
		for (ShortcutItem item : all) {
			if (pkg.equals(item.getLauncherItem().packageName)) {
				return item;
			}
		}
		return null;
	}
}
