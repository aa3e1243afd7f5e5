/*
 * Walks the wallpaper screens the way a user would. Each next activity is built from the intent
 * the previous screen recorded as started, because Robolectric does not launch activities itself.
 * In the first test, a featured wallpaper is picked from the grid and set through its detail
 * screen, then checked in the shadow WallpaperManager. In the second test, another app's
 * ACTION_SET_WALLPAPER activity is registered, and the test checks that the settings screen lists
 * it by label and opens it on click.
 */
package com.taldatec.alauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivio.mobolauncherplus.R;
import com.taldatec.alauncher.model.AppLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class FeaturedWallpaperActivityTest {

    @Test
    public void featuredWallpaperPickedFromSettingsIsSet() {
        WallpaperSettingActivity wallpaperSettings = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
        wallpaperSettings.findViewById(R.id.featured_wallpaper).performClick();
        Intent featuredIntent = shadowOf(wallpaperSettings).getNextStartedActivity();
        FeaturedWallpaperActivity featured = Robolectric.buildActivity(FeaturedWallpaperActivity.class, featuredIntent)
                .setup().get();

        ViewGroup grid = (ViewGroup) featured.findViewById(R.id.wallpaper_grid);
        // The featured grid is expected to hold exactly 12 tiles.
        assertEquals(12, grid.getChildCount());
        // Child index 1 is the second tile. Its intent must carry wall_2 as the extra, and the
        // default of 0 makes a missing extra fail the check.
        grid.getChildAt(1).performClick();
        Intent detailIntent = shadowOf(featured).getNextStartedActivity();
        assertEquals(R.drawable.wall_2, detailIntent.getIntExtra(WallpaperDetailActivity.EXTRA_PIC_RES, 0));

        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, detailIntent)
                .setup().get();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(detail);
        // Checking that no system bitmap exists beforehand proves the button click is what sets
        // it.
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        detail.findViewById(R.id.set_wallpaper_btn).performClick();

        Bitmap set = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
        Bitmap wall2 = ((BitmapDrawable) detail.getResources().getDrawable(R.drawable.wall_2)).getBitmap();
        // The set wallpaper is compared to the decoded wall_2 drawable by width and height only,
        // not pixel by pixel.
        assertEquals(wall2.getWidth(), set.getWidth());
        assertEquals(wall2.getHeight(), set.getHeight());
    }

    @Test
    public void installedWallpaperPickerIsListedAndOpens() {
        ComponentName picker = new ComponentName("org.example.walls", "org.example.walls.Pick");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // addActivityIfNotPresent returns the registered ActivityInfo. The "Walls" label set on it
        // is the text checked on the listed row.
        pm.addActivityIfNotPresent(picker).nonLocalizedLabel = "Walls";
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit activity lookups with default-only matching require CATEGORY_DEFAULT, so the
        // filter adds it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(picker, filter);
        // the home screen has loaded the apps before its wallpaper item opens this screen
        AppLoader.getInstance().reload(RuntimeEnvironment.getApplication());

        WallpaperSettingActivity wallpaperSettings = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
        ViewGroup pickers = (ViewGroup) wallpaperSettings.findViewById(R.id.other_wallpapers);
        // Exactly one row is expected, so the home screen and this app must not add pickers of
        // their own.
        assertEquals(1, pickers.getChildCount());
        assertEquals("Walls", ((TextView) pickers.getChildAt(0).findViewById(R.id.title)).getText().toString());
        pickers.getChildAt(0).performClick();
        // A click on the row must start exactly the registered picker component.
        assertEquals(picker, shadowOf(wallpaperSettings).getNextStartedActivity().getComponent());
    }
}
