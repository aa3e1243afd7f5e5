package com.taldatec.alauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylaza.ilauncher.StoragePaths;
import com.ixvivio.mobolauncherplus.R;
import com.taldatec.alauncher.model.Theme;
import com.taldatec.alauncher.model.ThemeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        ThemeManager.getInstance().loadInstalledThemes();
    }

    private static void writePng(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void writeText(File file, String text) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /** A theme folder as a theme archive unpacks: Info.xml, view.xml, icons/ and the wallpapers. */
    private static File makeTheme(String id, String name, int color) throws IOException {
        File dir = new File(StoragePaths.getThemeDir(), id);
        new File(dir, "icons").mkdirs();
        writeText(new File(dir, "Info.xml"), "{\"name\":\"" + name + "\",\"version\":\"1\"}");
        writeText(new File(dir, "view.xml"), "{\"calendarDateColor\":\"#0000ff\",\"clockSecondHandColor\":\"#00ff00\"}");
        writePng(new File(dir, "icons/home_setting.png"), color);
        for (int i = 1; i <= 3; i++) {
            writePng(new File(dir, "wallpaper" + i + ".jpg"), color);
        }
        return dir;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** What the settings icon was drawn from (Robolectric records it on the bitmap). */
    private static String settingsIconSource() {
        Bitmap icon = ThemeManager.getInstance().getIconBitmap(R.drawable.home_setting);
        return shadowOf(icon).getDescription();
    }

    @Test
    public void themeChosenInSettingsIsAppliedAndItsIconUsed() throws Exception {
        makeTheme("blue", "Blue", Color.BLUE);
        ThemeManager.getInstance().loadInstalledThemes();

        ActivityController<PreferenceActivity> controller = Robolectric.buildActivity(PreferenceActivity.class).setup();
        PreferenceActivity settings = controller.get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.theme).getVisibility());
        settings.findViewById(R.id.theme).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        SingleSelectActivity select = Robolectric.buildActivity(SingleSelectActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) select.findViewById(R.id.list)).findItemContainingText("Blue").performClick();
        controller.pause().resume();

        assertEquals("Blue", ((TextView) settings.findViewById(R.id.theme_value)).getText().toString());
        assertEquals("blue", ThemeManager.getInstance().getCurrentTheme());
        boolean reset = false;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            reset |= Launcher.RESET_ACTION.equals(intent.getAction());
        }
        assertTrue(reset);
        assertTrue(settingsIconSource().contains("blue/icons/home_setting.png"));
        assertEquals("#0000ff", ThemeManager.getInstance().getCalendarDateColor());
        assertEquals("#00ff00", ThemeManager.getInstance().getClockSecondHandColor());

        // the wallpaper is set on a thread of its own
        long end = System.currentTimeMillis() + 10000;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(settings);
        while (shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM) == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Bitmap wallpaper = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(shadowOf(wallpaper).getDescription().contains("blue/wallpaper"));
    }

    /** Index 0 is the built-in look; installed theme i is listed at index i + 1. */
    @Test
    public void themeListIsOffsetByOneForTheBuiltInLook() throws Exception {
        makeTheme("alpha", "Alpha", Color.RED);
        makeTheme("beta", "Beta", Color.GREEN);
        ThemeManager.getInstance().loadInstalledThemes();
        ActivityController<PreferenceActivity> controller = Robolectric.buildActivity(PreferenceActivity.class).setup();
        PreferenceActivity settings = controller.get();

        for (int i = 0; i < settings.themes.size(); i++) {
            assertEquals(settings.themes.get(i).name, settings.themeNames[i + 1]);
            settings.themeListener.onItemSelected(i + 1);
            controller.pause().resume();
            assertEquals(settings.themes.get(i).themeId, ThemeManager.getInstance().getCurrentTheme());
            assertEquals(settings.themes.get(i).name,
                    ((TextView) settings.findViewById(R.id.theme_value)).getText().toString());
        }
        settings.themeListener.onItemSelected(0);
        controller.pause().resume();
        assertNull(ThemeManager.getInstance().getCurrentTheme());
        assertEquals(settings.themeNames[0], ((TextView) settings.findViewById(R.id.theme_value)).getText().toString());
    }

    /** A theme archive (as shipped under assets/theme) unpacks into the theme folder and is listed. */
    @Test
    public void themeArchiveIsUnpackedAndListed() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "archive.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("icons/"));
        out.putNextEntry(new ZipEntry("Info.xml"));
        out.write("{\"name\":\"Zipped\"}".getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("icons/app__camera.png"));
        out.write(new byte[]{1, 2, 3});
        out.close();

        Theme theme = Theme.unzipTheme(zip.getPath(), "zipped");
        ThemeManager.getInstance().loadInstalledThemes();

        assertEquals("Zipped", theme.name);
        assertTrue(new File(StoragePaths.getThemeDir(), "zipped/icons/app__camera.png").isFile());
        assertEquals("Zipped", ThemeManager.getInstance().getTheme("zipped").name);
    }

    @Test
    public void currentThemeIsDroppedWhenItsFolderIsGone() throws Exception {
        File dir = makeTheme("blue", "Blue", Color.BLUE);
        ThemeManager.getInstance().loadInstalledThemes();
        ThemeManager.getInstance().saveCurrentTheme("blue");
        assertTrue(settingsIconSource().contains("blue/icons/home_setting.png"));

        deleteTree(dir);
        ThemeManager.getInstance().loadInstalledThemes();

        assertNotEquals("blue", ThemeManager.getInstance().getCurrentTheme());
        assertFalse(settingsIconSource().contains("blue/icons/home_setting.png"));
        assertNull(ThemeManager.getInstance().getTheme("blue"));
    }
}
