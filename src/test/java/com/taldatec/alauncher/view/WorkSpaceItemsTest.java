/*
 * Robolectric tests for WorkSpace. Each test inflates the launcher layout inside a bare Activity,
 * adds entries, and checks two things: folder badge totals, and whether the boost item starts
 * scrolling on its own. Notification counts live in the NotificationCounts singleton. A test can
 * set a count before the workspace exists, and teardown clears the counts so they do not leak into
 * later tests. Before each test, external storage reads as mounted.
 */
package com.taldatec.alauncher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.LayoutInflater;

import com.cylaza.ilauncher.DeviceUtils;
import com.ixvivio.mobolauncherplus.R;
import com.taldatec.alauncher.activity.PreferenceActivity;
import com.taldatec.alauncher.model.NotificationCounts;
import com.taldatec.alauncher.model.FolderInfo;
import com.taldatec.alauncher.model.LauncherItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkSpaceItemsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        NotificationCounts.getInstance().clear();
    }

    /**
     * Every call builds a new activity and inflates a new workspace with no parent. This way each
     * case in smartBoostRuns starts fresh.
     */
    private WorkSpace workspace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return (WorkSpace) LayoutInflater.from(activity).inflate(R.layout.launcher, null)
                .findViewById(R.id.workspace);
    }

    /**
     * Folder members are given page -1 and position -1, and only the folder's own page and
     * position place it.
     */
    private static LauncherItem app(String pkg, int page, int position) {
        LauncherItem item = new LauncherItem();
        item.packageName = pkg;
        item.activityName = pkg + ".Main";
        item.title = pkg;
        item.page = page;
        item.position = position;
        return item;
    }

    @Test
    public void folderBadgeIsTheSumOfItsMembersCounts() {
        // This count is set before the workspace is built, so the folder already shows 2 (from
        // b.pkg) when it is added.
        NotificationCounts.getInstance().setNotificationCount(2, "b.pkg");
        WorkSpace ws = workspace();
        FolderInfo folder = new FolderInfo();
        folder.title = "Social";
        folder.addItem(app("a.pkg", -1, -1));
        folder.addItem(app("b.pkg", -1, -1));
        folder.page = 0;
        folder.position = 3;
        ws.addFolder(folder);
        ws.addItem(app("c.pkg", 0, 0));
        // The folder sits at slot 3 of page 0 and c.pkg at slot 0, as their positions say.
        ShortcutItem folderItem = ws.pageContainer.getPage(0).getItem(3);
        ShortcutItem plain = ws.pageContainer.getPage(0).getItem(0);
        assertEquals(2, folderItem.getBadgeCount());

        ws.updateItemCount(5, "a.pkg");
        ws.updateItemCount(4, "c.pkg");
        // a.pkg's new 5 plus b.pkg's earlier 2 gives the folder 7. c.pkg's 4 goes only to the
        // plain item.
        assertEquals(7, folderItem.getBadgeCount());
        assertEquals(4, plain.getBadgeCount());

        ws.resetItemBadges();
        // After resetItemBadges(), the folder and the plain item both read 0 whatever counts were
        // set before.
        assertEquals(0, folderItem.getBadgeCount());
        assertEquals(0, plain.getBadgeCount());
    }

    /** The boost item boosts on its own when the battery is above the smart-boost threshold. */
    private boolean smartBoostRuns(int setting, int batteryLevel) {
        // Level over a scale of 100 makes the level a percentage. A sticky broadcast stays
        // available to receivers registered later, when the workspace is built.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, batteryLevel)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The saved setting picks which battery threshold applies.
        DeviceUtils.saveSetting(app, PreferenceActivity.KEY_SMART_BOOST, setting);
        WorkSpace ws = workspace();
        LauncherItem boost = LauncherItem.createBoostItem();
        boost.page = 0;
        boost.position = 0;
        ws.addItem(boost);
        // the wallpaper the workspace last saw differs from the current one
        ws.wallpaperDrawable = new ColorDrawable(Color.BLUE);
        ws.refresh();
        // scrolling being true is taken as the boost having run.
        return ws.boostItem.scrolling;
    }

    @Test
    public void smartBoostFollowsTheBatteryThresholds() {
        // Setting 1 runs at 61 but not at 60, so its cut-off lies at 60. At 85, setting 3 runs and
        // setting 4 does not. Setting 5 runs even at 10, and setting 0 does not run even at 100.
        assertTrue(smartBoostRuns(1, 61));
        assertFalse(smartBoostRuns(1, 60));
        assertTrue(smartBoostRuns(3, 85));
        assertFalse(smartBoostRuns(4, 85));
        assertTrue(smartBoostRuns(5, 10));
        assertFalse(smartBoostRuns(0, 100));
    }
}
