package com.taldatec.alauncher.activity;

import static com.taldatec.alauncher.activity.LauncherTestSupport.chooseInSettings;
import static com.taldatec.alauncher.activity.LauncherTestSupport.find;
import static com.taldatec.alauncher.activity.LauncherTestSupport.install;
import static com.taldatec.alauncher.activity.LauncherTestSupport.start;
import static com.taldatec.alauncher.activity.LauncherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.Environment;

import com.cylaza.ilauncher.AppConfig;
import com.cylaza.ilauncher.StoragePaths;
import com.ixvivio.mobolauncherplus.R;
import com.taldatec.alauncher.model.ThemeManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The theme shipped under assets/theme, with images decoded as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {

    /**
     * install registers the camera under this exact component.
     */
    private static final ComponentName CAMERA = new ComponentName("com.android.camera",
            "com.android.camera.CameraActivity");

    @Before
    public void setUp() {
        // as on a device, the storage is there when the application makes its folders
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoragePaths.createAppDirectories();
        // the theme manager unpacks the shipped theme into this test's storage
        LauncherTestSupport.resetStatics();
    }

    @After
    public void tearDown() {
        // Clears the singletons again, so the next test's application gets fresh ones.
        LauncherTestSupport.resetStatics();
    }

    /**
     * The pixel at the middle, e.g. (24, 24) for a 48x48 icon.
     */
    private static int center(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    // Settings offers the shipped theme; choosing it sets its wallpaper, and after the
    // reset the icons, the calendar and the clock are the theme's; the built-in look brings the
    // bundled icons back.
    @Test
    public void shippedThemeIsAppliedFromSettingsAndUndone() throws Exception {
        install(CAMERA, "Camera");
        ActivityController<Launcher> controller = start();
        // Recorded before any theme so the undo can be compared against it.
        int bundled = center(find(controller.get(), "com.android.camera").getLauncherItem().icon);

        // The theme is picked by its label "Flat"; its stored name is "flat".
        chooseInSettings(controller, R.id.theme, "Flat");
        assertEquals("flat", ThemeManager.getInstance().getCurrentTheme());
        assertEquals(0xff8e44ad, center(find(controller.get(), "com.android.camera").getLauncherItem().icon));
        assertEquals("#2d3436", ThemeManager.getInstance().getCalendarDateColor());
        assertEquals("#d63031", ThemeManager.getInstance().getClockSecondHandColor());
        // the wallpaper is set on a thread of its own
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(controller.get());
        waitFor(() -> shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // a screen up to 480 pixels wide takes the theme's wallpaper1.jpg, 480x800
        Bitmap wallpaper = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Compared as one string so a failure shows both sides.
        assertEquals(480 + "x" + 800, wallpaper.getWidth() + "x" + wallpaper.getHeight());

        // The edition name is the entry for the built-in look; choosing it leaves no current theme
        // (null).
        chooseInSettings(controller, R.id.theme, AppConfig.edition);
        assertNull(ThemeManager.getInstance().getCurrentTheme());
        assertEquals(bundled, center(find(controller.get(), "com.android.camera").getLauncherItem().icon));
    }

    // A current theme whose folder is gone is dropped: the bundled icons are used again.
    @Test
    public void currentThemeIsDroppedWhenItsFolderIsGone() {
        // Saved directly, with no launcher or settings screen involved.
        ThemeManager.getInstance().saveCurrentTheme("flat");
        assertEquals(0xff636e72, center(ThemeManager.getInstance().getIconBitmap(R.drawable.home_setting)));

        deleteTree(new File(StoragePaths.getThemeDir(), "flat"));
        ThemeManager.getInstance().loadInstalledThemes();

        // A dropped theme reads back as "", while choosing the built-in look gives null.
        assertEquals("", ThemeManager.getInstance().getCurrentTheme());
        assertEquals(0xff795548, center(ThemeManager.getInstance().getIconBitmap(R.drawable.home_setting)));
    }

    /**
     * Depth first, since File.delete removes only empty directories; listFiles gives null for a
     * plain file.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
