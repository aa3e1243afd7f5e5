/*
 * Robolectric tests for Page and BottomBar. Pages are built on a grid set with setGridSize(5, 4),
 * and 20 items fill one. Each page is laid out at 400 by 500 pixels and filled with entries made
 * by app(). The tests check how items shift and overflow between pages, how removal treats
 * folders, which view class each entry type gets, and what a tap does. Taps go in as raw down and
 * up MotionEvents at a cell's centre. RecordingWorkspace keeps what the page reports back through
 * its WorkspaceCallback.
 */
package com.taldatec.alauncher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taldatec.alauncher.model.FolderInfo;
import com.taldatec.alauncher.model.LauncherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageTest {

    /** Records what the items report to their workspace. */
    static class RecordingWorkspace implements WorkspaceCallback {
        /**
         * Returned by isShaking(). The tap test sets it to true to check that a tap in shaking
         * mode starts nothing.
         */
        boolean shaking;
        /**
         * Set by openFolder(), which the tap test expects a tap on a folder item to call.
         */
        ShortcutItem opened;
        /**
         * Set by onItemDragEnd(). The tap test expects the tapped app item here once it has
         * launched, so a plain tap reports through this callback too.
         */
        ShortcutItem launched;

        /**
         * The remaining callbacks do nothing, and no test here checks them.
         */
        public void closeFolder() {}
        public void updateItemCount(int count, String packageName) {}
        public void onItemDropped(ShortcutItem item) {}
        public void openFolder(ShortcutItem item) { opened = item; }
        public boolean isShaking() { return shaking; }
        public void onItemDragEnd(ShortcutItem item) { launched = item; }
        public void onItemDragEnter(ShortcutItem item) {}
        public void setSelectedItem(ShortcutItem item) {}
    }

    /**
     * Activities started from this application are recorded by its Robolectric shadow, which the
     * tap test reads back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The activity name is pkg + ".Main", so the tap test expects the ComponentName
     * ("com.example.mail", "com.example.mail.Main").
     */
    private static LauncherItem app(String pkg) {
        LauncherItem item = new LauncherItem();
        item.packageName = pkg;
        item.activityName = pkg + ".Main";
        item.title = pkg;
        return item;
    }

    /**
     * Measures and lays out at exactly 400 by 500 pixels so the cells have real bounds that tap()
     * can hit.
     */
    private Page page(int index) {
        Page page = new Page(app);
        page.setGridSize(5, 4);
        page.setPageIndex(index);
        page.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 400, 500);
        return page;
    }

    /**
     * Both events share the down time t. The up's event time is t + 50 and it lands on the same
     * point, so there is no movement between them.
     */
    private static void tap(View view, Rect cell) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
    }

    @Test
    public void vacatingASlotOnAFullPagePushesTheLastItemOntoTheNextPages() {
        Page first = page(0);
        Page second = page(1);
        for (int i = 0; i < 20; i++) {
            first.addLauncherItem(app("p" + i));
            second.addLauncherItem(app("q" + i));
        }
        ShortcutItem last = first.getItem(19);
        ShortcutItem secondLast = second.getItem(19);

        // On the full page, vacatePosition(5) hands back the item from slot 19 and moves items 5
        // to 18 on by one. So p5 ends up in slot 6 and slot 5 stays empty.
        assertSame(last, first.vacatePosition(5));
        assertEquals(5, first.getVacantPos());
        assertEquals("p5", first.getItem(6).getLauncherItem().packageName);
        assertEquals(6, first.getItem(6).getPosition());

        // the second page is full too: the pushed item goes first and its last one moves on
        assertSame(secondLast, second.pushItem(last));
        // The second page was full too. The pushed item takes slot 0 and page index 1, q0 moves to
        // slot 1, and q19 is the item returned.
        assertSame(last, second.getItem(0));
        assertEquals(1, last.getPageIndex());
        assertEquals(0, last.getPosition());
        assertEquals("q0", second.getItem(1).getLauncherItem().packageName);

        Page third = page(2);
        // The third page is empty, so nothing overflows and null comes back. The pushed item still
        // takes that page's index, 2.
        assertNull(third.pushItem(secondLast));
        assertEquals(2, secondLast.getPageIndex());
    }

    @Test
    public void bottomBarHoldsFourItemsOnPageMinusTwo() {
        // The bar has four slots and gives its items page index -2. Once it is full, a fifth add
        // returns null and there is no insertable position (-1).
        BottomBar bar = new BottomBar(app);
        for (int i = 0; i < 4; i++) {
            ShortcutItem item = bar.addLauncherItem(app("b" + i));
            assertEquals(-2, item.getPageIndex());
            assertEquals(i, item.getPosition());
        }
        assertNull(bar.addLauncherItem(app("b4")));
        assertEquals(-1, bar.getInsertablePosition());

        // Starting a drag takes the item out of the bar: the count drops to 3 and the freed slot 2
        // becomes the insertable one.
        bar.createDragItem(bar.getItem(2), 0, 0);
        assertEquals(3, bar.getItemCount());
        assertEquals(2, bar.getInsertablePosition());
    }

    // A removed app leaves its folder; the folder goes with its last app.
    @Test
    public void removedAppsLeaveTheirFolder() {
        Page page = page(0);
        FolderInfo games = new FolderInfo();
        games.addItem(app("com.example.game"));
        games.addItem(app("com.example.chess"));
        // originalPosition matches position here so that the later check can see removal reset it
        // to -1.
        games.position = games.originalPosition = 0;
        ShortcutItem folder = page.addFolder(games);
        ShortcutItem mail = page.addLauncherItem(app("com.example.mail"));

        // One of the two apps is removed, and the folder keeps slot 0 with the one app left.
        page.removeItemsByPackage("com.example.game");
        assertSame(folder, page.getItem(0));
        assertEquals(1, games.items.size());
        // the next save writes the folder with its new icon
        assertEquals(-1, games.originalPosition);
        // Removing the folder's last app removes the folder as well, and mail moves up from slot 1
        // to slot 0.
        page.removeItemsByPackage("com.example.chess");
        assertSame(mail, page.getItem(0));
    }

    @Test
    public void itemClassFollowsTheEntryType() {
        Page page = page(0);
        LauncherItem calendar = app("com.android.calendar");
        calendar.itemType = LauncherItem.TYPE_WIDGET;
        LauncherItem clock = app("com.android.deskclock");
        clock.itemType = LauncherItem.TYPE_SHORTCUT;
        // This entry uses WALLPAPER_KEY as its package and TYPE_SEARCH as its type, yet it yields
        // a WallpaperItem. For it, the key rather than the type picks the class.
        LauncherItem wallpaper = app(LauncherItem.WALLPAPER_KEY);
        wallpaper.itemType = LauncherItem.TYPE_SEARCH;

        assertTrue(page.addLauncherItem(LauncherItem.createBoostItem()) instanceof BoostItem);
        assertTrue(page.addLauncherItem(calendar) instanceof CalendarItem);
        assertTrue(page.addLauncherItem(clock) instanceof ClockItem);
        assertTrue(page.addLauncherItem(LauncherItem.createSettingsItem()) instanceof SettingsShortcut);
        assertTrue(page.addLauncherItem(wallpaper) instanceof WallpaperItem);
        // This compares exact classes, so a subclass of ShortcutItem would fail for a plain app
        // with the default itemType.
        assertEquals(ShortcutItem.class, page.addLauncherItem(app("x")).getClass());
    }

    @Test
    public void tapStartsTheAppOrOpensTheFolderUnlessShaking() {
        Page page = page(0);
        RecordingWorkspace ws = new RecordingWorkspace();
        page.setWorkspace(ws);
        // mail takes slot 0 and the folder takes slot 1, as its position says.
        ShortcutItem mail = page.addLauncherItem(app("com.example.mail"));
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = "Tools";
        folderInfo.addItem(app("com.example.calc"));
        folderInfo.position = 1;
        ShortcutItem folder = page.addFolder(folderInfo);

        tap(page, mail.getCell());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), started.getComponent());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as this application.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertSame(mail, ws.launched);

        tap(page, folder.getCell());
        assertSame(folder, ws.opened);
        // Tapping the folder opens it through the workspace and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        ws.shaking = true;
        tap(page, mail.getCell());
        // With isShaking() true, a tap on an app starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
