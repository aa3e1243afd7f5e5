package com.taldatec.alauncher.view;

import static com.taldatec.alauncher.activity.LauncherTestSupport.idle;
import static com.taldatec.alauncher.activity.LauncherTestSupport.install;
import static com.taldatec.alauncher.activity.LauncherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
import com.taldatec.alauncher.activity.LauncherTestSupport;
import com.taldatec.alauncher.activity.PreferenceActivity;
import com.taldatec.alauncher.model.LauncherItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The home screen's edit mode, folders and search, driven by touches as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WorkSpaceTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private Launcher launcher;
	private WorkSpace ws;
	private long downTime;

	@After
	public void tearDown() {
		// The launcher's statics would otherwise carry this test's state into the next one.
		LauncherTestSupport.resetStatics();
	}

	private void startLauncher() throws InterruptedException {
		launcher = LauncherTestSupport.start().get();
		ws = (WorkSpace) launcher.findViewById(R.id.workspace);
		// Waits at most a minute for the start's save threads to end.
		long end = System.currentTimeMillis() + 60000;
		// the positions given at the start are saved on a thread; a drag begun meanwhile races it
		while (saving() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			// Runs the main-thread work the save threads post.
			idle(0);
		}
	}

	private static boolean saving() {
		// Looks for any live thread of the two save classes.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof SaveItemPositionsThread || t instanceof SaveFolderThread) {
				return true;
			}
		}
		return false;
	}

	/** Lets the animations of the view tree run: a frame is drawn every 16 ms. */
	private void run(long ms) {
		Bitmap frame = Bitmap.createBitmap(ws.getWidth(), ws.getHeight(), Bitmap.Config.ARGB_8888);
		// One frame per started 16 ms; 50 ms gives frames at 0, 16, 32 and 48.
		for (long t = 0; t < ms; t += 16) {
			idle(16);
			// Drawing each frame lets the view animations advance.
			ws.getRootView().draw(new android.graphics.Canvas(frame));
		}
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			// Moves and the up keep the down's time, so they belong to one gesture.
			downTime = now;
		}
		MotionEvent ev = MotionEvent.obtain(downTime, now, action, x, y, 0);
		ws.dispatchTouchEvent(ev);
		ev.recycle();
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// 50 ms is too short to count as a long press.
		idle(50);
		touch(MotionEvent.ACTION_UP, x, y);
		run(50);
	}

	/** Long press at from, then move to to (pausing there) and release. */
	private void drag(Rect from, Rect to, long hold) {
		touch(MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
		// 1100 ms held in place starts a long-press drag.
		idle(1100);
		// The midpoint first, so the drag travels there instead of jumping.
		touch(MotionEvent.ACTION_MOVE, (from.centerX() + to.centerX()) / 2, (from.centerY() + to.centerY()) / 2);
		touch(MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
		touch(MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
		// hold is how long the icon hovers over the target before release; 250 ms over an icon
		// makes a folder.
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

	/** The position stored for pkg once the saving thread has written expected (at most a minute). */
	private int savedPosition(String pkg, int expected) throws InterruptedException {
		int position = -1;
		long end = System.currentTimeMillis() + 60000;
		// Polls until the expected value or the deadline, then returns the last value read, -1 if
		// the item was never found.
		while (position != expected && System.currentTimeMillis() < end) {
			idle(20);
			Thread.sleep(50);
			LauncherItem item = saved(pkg);
			position = item == null ? -1 : item.position;
		}
		return position;
	}

	// Long press, drag to a free slot, drop; Back leaves edit mode and saves the move.
	@Test
	public void longPressDragAndDropMovesAnIconAndBackSavesIt() throws Exception {
		install("org.example.alpha", "Alpha");
		install("org.example.beta", "Beta");
		startLauncher();
		ShortcutItem alpha = item("org.example.alpha");
		assertEquals(0, alpha.getPosition());
		Rect target = ws.pageContainer.getFocusPage().cellRect(6);

		drag(alpha.getBounds(), target, 50);

		assertTrue(ws.isShaking());
		// After the drop, edit mode stays on and nothing is being dragged.
		assertFalse(ws.hasDragItem);
		assertSame(alpha, ws.pageContainer.getFocusPage().getItem(6));
		assertEquals(6, alpha.getLauncherItem().position);

		launcher.onBackPressed();
		idle(100);
		assertFalse(ws.isShaking());
		// The move is stored only after Back leaves edit mode.
		assertEquals(6, savedPosition("org.example.alpha", 6));
	}

	// An icon held over a later one on a full page and dropped makes a folder of the two;
	// the page's last icon stays where it was.
	@Test
	public void iconDroppedOnAnotherMakesAFolder() throws Exception {
		// 'a' to 'v' makes 22 apps: 20 fill page 0 and 2 go to page 1.
		for (char c = 'a'; c < 'w'; c++) {
			install("org.example." + c, "App " + c);
		}
		startLauncher();
		Page page = ws.pageContainer.getPage(0);
		assertEquals(20, page.getItemCount());
		ShortcutItem dragged = page.getItem(5);
		ShortcutItem target = page.getItem(8);
		ShortcutItem last = page.getItem(19);

		// A copy of the bounds, since the target's own rectangle can move.
		drag(dragged.getBounds(), new Rect(target.getBounds()), 250);

		ShortcutItem folder = page.getItem(8);
		assertTrue(folder.isFolder());
		assertEquals(2, folder.getFolderInfo().items.size());
		// The folder lists the target first and the dragged icon second.
		assertEquals(target.getLauncherItem().packageName, folder.getFolderInfo().items.get(0).packageName);
		assertEquals(dragged.getLauncherItem().packageName, folder.getFolderInfo().items.get(1).packageName);
		assertEquals(null, item(dragged.getLauncherItem().packageName));
		// Slot 5 stays empty; nothing shifts and nothing moves off the page.
		assertSame(last, page.getItem(19));
		assertEquals(19, page.getItemCount());
	}

	// An icon dropped on a folder (in the first column) joins it; after Back and a restart
	// the folder still holds it.
	@Test
	public void iconDroppedOnAFolderJoinsItAfterARestartToo() throws Exception {
		install("com.king.candycrushsaga", "Candy");
		install("com.rovio.angrybirds", "Birds");
		install("org.example.alpha", "Alpha");
		startLauncher();
		// The two games form a folder in slot 0 on the first start.
		ShortcutItem folder = ws.pageContainer.getFocusPage().getItem(0);
		assertTrue(folder.isFolder());

		drag(item("org.example.alpha").getBounds(), new Rect(folder.getBounds()), 250);
		assertEquals(3, folder.getFolderInfo().items.size());
		launcher.onBackPressed();
		idle(100);
		// Alpha is the folder's third item, so its stored position becomes 2.
		assertEquals(2, savedPosition("org.example.alpha", 2));

		startLauncher();
		// After the restart alpha is not a page item, only a folder member.
		assertEquals(null, item("org.example.alpha"));
		assertEquals(3, ws.pageContainer.getFocusPage().getItem(0).getFolderInfo().items.size());
	}

	// More than 20 apps take two pages and two dots; an icon held at the screen's edge
	// goes to the next page, into its last column, and is saved there.
	@Test
	public void iconHeldAtTheEdgeGoesToTheNextPage() throws Exception {
		for (char c = 'a'; c < 'w'; c++) {
			install("org.example." + c, "App " + c);
		}
		startLauncher();
		android.graphics.Canvas canvas = new android.graphics.Canvas();
		ws.pageIndicator.draw(canvas);
		// The indicator draws one circle per page.
		assertEquals(2, shadowOf(canvas).getCirclePaintHistoryCount());
		ShortcutItem moved = ws.pageContainer.getPage(0).getItem(0);
		Rect from = moved.getBounds();
		touch(MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
		idle(1100);
		// Held 20 px from the right edge, which turns to the next page.
		touch(MotionEvent.ACTION_MOVE, ws.getWidth() - 20, from.centerY());
		touch(MotionEvent.ACTION_MOVE, ws.getWidth() - 20, from.centerY());
		// 1500 ms at the edge is enough for the page to turn.
		run(1500);
		assertEquals(1, ws.pageContainer.getFocusIndex());

		Rect to = ws.pageContainer.getPage(1).cellRect(7);
		touch(MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
		touch(MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
		touch(MotionEvent.ACTION_UP, to.centerX(), to.centerY());
		run(400);
		assertSame(moved, ws.pageContainer.getPage(1).getItem(7));
		launcher.onBackPressed();
		idle(100);
		assertEquals(7, savedPosition(moved.getLauncherItem().packageName, 7));
	}

	// A tap opens a folder with its items, a tap on one launches it, a tap outside closes.
	@Test
	public void folderOpensLaunchesAndClosesOnATapOutside() throws Exception {
		install("com.king.candycrushsaga", "Candy");
		install("com.rovio.angrybirds", "Birds");
		startLauncher();
		ShortcutItem folder = null;
		// Takes the last folder in the list.
		for (ShortcutItem item : ws.pageContainer.getItemList()) {
			if (item.isFolder()) {
				folder = item;
			}
		}
		assertNotNull(folder);

		tap(folder.getBounds().centerX(), folder.getBounds().centerY());
		run(600);
		assertTrue(ws.inFolderMode);
		assertEquals(View.VISIBLE, ws.folderLayer.getVisibility());
		assertEquals(2, ws.folderLayer.getItemCount());

		ShortcutItem inside = ws.folderLayer.getFocusPage().getItem(0);
		Rect r = new Rect(inside.getBounds());
		// Folder items' bounds are relative to the folder's page container, so they are moved into
		// workspace coordinates.
		r.offset(ws.folderLayer.pageContainer.getLeft(), ws.folderLayer.pageContainer.getTop());
		tap(r.centerX(), r.centerY());
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(inside.getLauncherItem().packageName, started.getComponent().getPackageName());

		// (5, 5) is outside the open folder.
		tap(5, 5);
		run(600);
		assertFalse(ws.inFolderMode);
		assertEquals(View.INVISIBLE, ws.folderLayer.getVisibility());
	}

	// An app dragged out of a folder onto the page stays there after Back and a restart.
	@Test
	public void appDraggedOutOfAFolderStaysOutAfterARestart() throws Exception {
		install("com.king.candycrushsaga", "Candy Crush");
		install("com.rovio.angrybirds", "Angry Birds");
		install("com.supercell.clashofclans", "Clash of Clans");
		startLauncher();
		ShortcutItem folder = ws.pageContainer.getFocusPage().getItem(0);
		tap(folder.getBounds().centerX(), folder.getBounds().centerY());
		run(600);
		ShortcutItem birds = ws.folderLayer.getFocusPage().getItem(1);
		assertEquals("com.rovio.angrybirds", birds.getLauncherItem().packageName);
		Rect from = new Rect(birds.getBounds());
		from.offset(ws.folderLayer.pageContainer.getLeft(), ws.folderLayer.pageContainer.getTop());
		touch(MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
		idle(1100);
		// Held 5 px above the bottom, which takes the drag out of the folder onto the page.
		touch(MotionEvent.ACTION_MOVE, from.centerX(), ws.getHeight() - 5);
		touch(MotionEvent.ACTION_MOVE, from.centerX(), ws.getHeight() - 5);
		run(800);
		// the edge of slot 1, off the icon there
		Rect to = ws.pageContainer.getFocusPage().cellRect(1);
		touch(MotionEvent.ACTION_MOVE, to.left + 5, to.centerY());
		touch(MotionEvent.ACTION_MOVE, to.left + 5, to.centerY());
		touch(MotionEvent.ACTION_UP, to.left + 5, to.centerY());
		run(400);
		assertSame(birds, ws.pageContainer.getFocusPage().getItem(1));
		assertEquals(2, folder.getFolderInfo().items.size());
		launcher.onBackPressed();
		idle(100);
		// The save runs on a thread; waits until Birds is stored outside any folder.
		waitFor(() -> saved("com.rovio.angrybirds").folderId == -1);

		startLauncher();
		assertEquals("com.rovio.angrybirds", ws.pageContainer.getFocusPage().getItem(1).getLauncherItem().packageName);
		assertEquals(2, ws.pageContainer.getFocusPage().getItem(0).getFolderInfo().items.size());
	}

	private void swipeToSearchPage() {
		touch(MotionEvent.ACTION_DOWN, 100, 400);
		// From x 100 to 700 in 40 px steps, 15 moves.
		for (int x = 140; x <= 700; x += 40) {
			touch(MotionEvent.ACTION_MOVE, x, 400);
		}
		touch(MotionEvent.ACTION_UP, 700, 400);
		run(1000);
	}

	// A swipe right shows the search page with the app launched last; typed text filters
	// the apps, an empty box shows the recent apps again.
	@Test
	public void typedSearchFiltersTheApps() throws Exception {
		install("org.example.alpha", "Alpha");
		install("org.example.beta", "Beta");
		startLauncher();
		Rect alpha = item("org.example.alpha").getBounds();
		tap(alpha.centerX(), alpha.centerY());

		swipeToSearchPage();
		// A scrollX of 0 means the search page is shown.
		assertEquals(0, ws.slidableLayer.getScrollX());
		ViewGroup recent = (ViewGroup) ws.searchPage.findViewById(R.id.recent_app_grid);
		// Only alpha was launched, so the recent list has one app.
		assertEquals(1, recent.getChildCount());

		EditText box = (EditText) ws.searchPage.findViewById(R.id.search_text);
		box.setText("alp");
		LinearLayout list = (LinearLayout) ws.searchPage.findViewById(R.id.app_list);
		assertEquals(View.VISIBLE, ws.searchPage.findViewById(R.id.search_content).getVisibility());
		assertEquals(1, list.getChildCount());
		assertEquals("Alpha", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
		// the row's uninstall and app-info buttons, the web-search bar, then Clear
		list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		// Action and data compared as one string, so a failure shows both.
		assertEquals(Intent.ACTION_DELETE + " package:org.example.alpha", started.getAction() + " " + started.getData());
		list.getChildAt(0).findViewById(R.id.info_btn).performClick();
		started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:org.example.alpha",
				started.getAction() + " " + started.getData());
		ws.searchPage.findViewById(R.id.web_search_bar).performClick();
		assertEquals("alp", shadowOf(launcher).getNextStartedActivity().getStringExtra("query"));

		ws.searchPage.findViewById(R.id.btn_clear).performClick();
		assertEquals("", box.getText().toString());
		assertEquals(View.INVISIBLE, ws.searchPage.findViewById(R.id.search_content).getVisibility());
	}

	// The boost icon made on a first start shows the battery level and follows it.
	@Test
	public void boostGaugeFollowsTheBatteryLevel() throws Exception {
		// The intent gives only a level, with no scale.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 73));
		startLauncher();
		BoostItem boost = (BoostItem) item(LauncherItem.BOOST_KEY);
		assertEquals(73, boost.progress);

		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40));
		// The new level arrives through the broadcast, so the test waits for it.
		waitFor(() -> boost.progress == 40);
		assertEquals(40, boost.progress);
	}

	// A tapped banner hides for the rest of the day, unless the ad setting keeps it.
	@Test
	public void tappedBannerHidesForTheDayUnlessTheSettingKeepsIt() throws Exception {
		startLauncher();
		swipeToSearchPage();
		View frame = ws.searchPage.findViewById(R.id.adOuterView);
		assertEquals(View.VISIBLE, frame.getVisibility());

		ws.searchPage.findViewById(R.id.adView).performClick();
		assertEquals(View.GONE, frame.getVisibility());
		// A refresh later the same day keeps it hidden.
		ws.searchPage.refresh();
		assertEquals(View.GONE, frame.getVisibility());

		// Setting 1 shows the banner even after it was tapped.
		DeviceUtils.saveSetting(context, PreferenceActivity.KEY_AD_DISPLAY, 1);
		ws.searchPage.refresh();
		assertEquals(View.VISIBLE, frame.getVisibility());
	}
}
