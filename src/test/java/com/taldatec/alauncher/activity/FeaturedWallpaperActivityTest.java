package com.taldatec.alauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.ixvivio.mobolauncherplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(12, grid.getChildCount());
        grid.getChildAt(1).performClick();
        Intent detailIntent = shadowOf(featured).getNextStartedActivity();
        assertEquals(R.drawable.wall_2, detailIntent.getIntExtra(WallpaperDetailActivity.EXTRA_PIC_RES, 0));

        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, detailIntent)
                .setup().get();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(detail);
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        detail.findViewById(R.id.set_wallpaper_btn).performClick();

        Bitmap set = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
        Bitmap wall2 = ((BitmapDrawable) detail.getResources().getDrawable(R.drawable.wall_2)).getBitmap();
        assertEquals(wall2.getWidth(), set.getWidth());
        assertEquals(wall2.getHeight(), set.getHeight());
    }
}
