package com.taldatec.alauncher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.DeviceUtils;
import com.taldatec.alauncher.activity.Launcher;
import com.taldatec.alauncher.activity.PreferenceActivity;
import com.taldatec.alauncher.model.LauncherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;

/** The home screen's edit mode, folders and search, driven by touches as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchH5Test {

	private final Context context = RuntimeEnvironment.getApplication();
	private Launcher launcher;
	private WorkSpace ws;
	private long downTime;

	private void install(String pkg, String label) {
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		ComponentName cn = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(cn).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(cn, filter);
		pm.setUnbadgedApplicationIcon(pkg, new BitmapDrawable(context.getResources(),
				Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
	}

	private void startLauncher() throws InterruptedException {
		launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		ws = (WorkSpace) launcher.findViewById(R.id.workspace);
		for (int i = 0; i < 500 && ws.pageContainer.getTotalPages() == 0; i++) {
			Thread.sleep(10);
			idle(0);
		}
		idle(100);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets the animations of the view tree run: a frame is drawn every 16 ms. */
	private void run(long ms) {
		Bitmap frame = Bitmap.createBitmap(ws.getWidth(), ws.getHeight(), Bitmap.Config.ARGB_8888);
		for (long t = 0; t < ms; t += 16) {
			idle(16);
			ws.getRootView().draw(new android.graphics.Canvas(frame));
		}
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent ev = MotionEvent.obtain(downTime, now, action, x, y, 0);
		ws.dispatchTouchEvent(ev);
		ev.recycle();
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(50);
		touch(MotionEvent.ACTION_UP, x, y);
		run(50);
	}

	/** Long press at from, then move to to (pausing there) and release. */
	private void drag(Rect from, Rect to, long hold) {
		touch(MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
		idle(1100);
		touch(MotionEvent.ACTION_MOVE, (from.centerX() + to.centerX()) / 2, (from.centerY() + to.centerY()) / 2);
		touch(MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
		touch(MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
		idle(hold);
		touch(MotionEvent.ACTION_UP, to.centerX(), to.centerY());
		run(400);
	}

	private ShortcutItem item(String pkg) {
		for (ShortcutItem item : ws.pageContainer.getItemList()) {
			if (pkg.equals(item.getLauncherItem().packageName)) {
				return item;
			}
		}
		return null;
	}

	private LauncherItem saved(String pkg) {
		ArrayList items = LauncherItem.loadItems(context);
		for (Object o : items) {
			LauncherItem item = (LauncherItem) o;
			if (pkg.equals(item.packageName)) {
				return item;
			}
		}
		return null;
	}

	/** The position stored for pkg once the saving thread has written expected (at most 5 s). */
	private int savedPosition(String pkg, int expected) throws InterruptedException {
		int position = -1;
		for (int i = 0; i < 100 && position != expected; i++) {
			Thread.sleep(50);
			LauncherItem item = saved(pkg);
			position = item == null ? -1 : item.position;
		}
		return position;
	}


	private void hoverOpen(Rect from, Rect to) {
		touch(MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
		idle(1100);
		touch(MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
		touch(MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
		idle(1300);
		run(600);
	}

	@Test
	public void hoverThenDropInside() throws Exception {
		install("org.example.alpha", "Alpha");
		install("org.example.beta", "Beta");
		startLauncher();
		ShortcutItem beta = item("org.example.beta");
		int position = beta.getPosition();
		hoverOpen(new Rect(item("org.example.alpha").getBounds()), new Rect(beta.getBounds()));
		System.out.println("A folderMode " + ws.inFolderMode + " count " + ws.folderLayer.getItemCount());
		Rect slot = ws.folderLayer.getFocusPage().cellRect(1);
		slot.offset(ws.folderLayer.pageContainer.getLeft(), ws.folderLayer.pageContainer.getTop());
		touch(MotionEvent.ACTION_MOVE, slot.centerX(), slot.centerY());
		touch(MotionEvent.ACTION_MOVE, slot.centerX(), slot.centerY());
		idle(50);
		touch(MotionEvent.ACTION_UP, slot.centerX(), slot.centerY());
		run(400);
		tap(5, 5);
		run(800);
		for (ShortcutItem i : ws.pageContainer.getItemList()) System.out.println("A item " + i.getLauncherItem().title + " pos " + i.getPosition() + " hidden " + i.isHidden() + (i.isFolder() ? " n=" + i.getFolderInfo().items.size() : ""));
	}

	@Test
	public void hoverThenLeaveFolder() throws Exception {
		install("org.example.alpha", "Alpha");
		install("org.example.beta", "Beta");
		startLauncher();
		ShortcutItem beta = item("org.example.beta");
		int position = beta.getPosition();
		hoverOpen(new Rect(item("org.example.alpha").getBounds()), new Rect(beta.getBounds()));
		System.out.println("B folderMode " + ws.inFolderMode + " count " + ws.folderLayer.getItemCount());
		touch(MotionEvent.ACTION_MOVE, 360, 60);
		touch(MotionEvent.ACTION_MOVE, 360, 60);
		run(800);
		System.out.println("B after leaving folderMode " + ws.inFolderMode);
		Rect target = ws.pageContainer.getFocusPage().cellRect(6);
		touch(MotionEvent.ACTION_MOVE, target.centerX(), target.centerY());
		touch(MotionEvent.ACTION_MOVE, target.centerX(), target.centerY());
		idle(50);
		touch(MotionEvent.ACTION_UP, target.centerX(), target.centerY());
		run(400);
		for (ShortcutItem i : ws.pageContainer.getItemList()) System.out.println("B item " + i.getLauncherItem().title + " slotpos " + ws.pageContainer.getFocusPage().indexOf(i) + " pos " + i.getPosition() + " hidden " + i.isHidden() + (i.isFolder() ? " n=" + i.getFolderInfo().items.size() : ""));
	}
}
