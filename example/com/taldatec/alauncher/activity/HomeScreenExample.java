package com.taldatec.alauncher.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cylaza.ilauncher.AppConfig;
import com.cylaza.ilauncher.StoragePaths;
import com.cylaza.ilauncher.server.AppServerStub;
import com.ixvivio.mobolauncherplus.R;
import com.taldatec.alauncher.view.BottomBar;
import com.taldatec.alauncher.view.Page;
import com.taldatec.alauncher.view.ShortcutItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start: plays the host's part for the launcher. It starts the app-server stand-in and points
 * AppConfig at it, installs a few apps, starts the Launcher on a phone-sized screen, waits for the
 * home screen, prints its pages and bar and writes a screenshot (target/home-screen.png).
 * Run: mvn -q test -Dtest=HomeScreenExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenExample {

	@Test
	public void start() throws Exception {
		// Started and set in AppConfig before the Launcher is built below, so the launcher's
		// requests go to this server.
		AppServerStub server = new AppServerStub(151, "1.5.1", "http://127.0.0.1/launcher.apk", "A newer version");
		server.start();
		AppConfig.setServerBaseUrl(server.getBaseUrl());

		// Installed before the Launcher is built, each with a launcher entry and a label.
		install("com.android.dialer/.DialtactsActivity", "Phone");
		install("com.android.mms/.ui.ConversationList", "Messaging");
		install("com.android.browser/.BrowserActivity", "Browser");
		install("com.android.camera/.CameraActivity", "Camera");
		install("com.android.calculator2/.Calculator", "Calculator");
		install("com.android.deskclock/.DeskClock", "Clock");
		install("com.android.calendar/.AllInOneActivity", "Calendar");
		install("com.king.candycrushsaga/.Main", "Candy Crush Saga");
		install("com.facebook.katana/.Main", "Facebook");
		install("org.example.notes/.Main", "Notes");

		// The device's wallpaper: a plain dark blue.
		Bitmap wallpaper = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		wallpaper.eraseColor(0xFF1F3A5F);
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(wallpaper);

		// The phone's shared storage (theme and cache folders) is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runs after the storage state is set to mounted on the line above.
		StoragePaths.createAppDirectories();

		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// Until the home screen is loaded and the daily check, report and upload have reached the server.
		for (int i = 0; i < 1500 && !(launcher.hasLoaded && server.getRecords().size() >= 3); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		// Runs main-thread work posted after the last check, so the views are settled before they
		// are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		ViewGroup pages = (ViewGroup) launcher.findViewById(R.id.page_container);
		for (int i = 0; i < pages.getChildCount(); i++) {
			// Only Page children are printed, but i counts every child of the container.
			if (pages.getChildAt(i) instanceof Page) {
				print("page " + i, ((Page) pages.getChildAt(i)).getItemList());
			}
		}
		print("bottom bar", ((BottomBar) launcher.findViewById(R.id.bottombar)).getItemList());

		View root = launcher.getWindow().getDecorView();
		// The screenshot takes the decor view's size, and the wallpaper is stretched to fill it.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		// The system draws the wallpaper behind the launcher's window.
		canvas.drawBitmap(wallpaper, null, new Rect(0, 0, shot.getWidth(), shot.getHeight()), null);
		// Drawn after the wallpaper, so the launcher's views lie on top.
		root.draw(canvas);
		// Relative to the working directory. The target folder must exist, or FileOutputStream
		// throws.
		File file = new File("target/home-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
		for (AppServerStub.Record record : server.getRecords()) {
			System.out.println("server received " + record.path + " " + record.query.keySet() + " " + record.form.keySet());
		}
		server.stop();
	}

	/**
	 * The component is in flattened form, "package/.Class", where a leading dot stands for the
	 * package. The label goes on both the application and its activity. activities[0] is the added
	 * one because each package here has only one activity. The MAIN/LAUNCHER filter makes it show
	 * up in launcher queries.
	 */
	private static void install(String component, String label) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName cn = ComponentName.unflattenFromString(component);
		String pkg = cn.getPackageName();
		pm.addActivityIfNotPresent(cn);
		pm.getInternalMutablePackageInfo(pkg).applicationInfo.nonLocalizedLabel = label;
		pm.getInternalMutablePackageInfo(pkg).activities[0].nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(cn, filter);
	}

	private static void print(String name, List<ShortcutItem> items) {
		System.out.println(name + ":");
		for (ShortcutItem item : items) {
			// A folder also prints how many items it holds.
			String folder = item.isFolder() ? "  folder of " + item.getFolderInfo().items.size() : "";
			System.out.println("  [" + item.getLauncherItem().page + "," + item.getPosition() + "] "
					+ item.getLauncherItem().title + folder);
		}
	}
}
