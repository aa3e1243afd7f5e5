package com.taldatec.alauncher.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Test shadow of WallpaperManager that keeps the last bitmap set. Robolectric 4.18.1's own
 * ShadowWallpaperManager names android.app.wallpaper.WallpaperDescription (API 36), which SDK 35
 * lacks, so WallpaperManager can't even load with it.
 */
@Implements(WallpaperManager.class)
public class WallpaperRecorder {
    static volatile Bitmap lastBitmap;

    @Implementation
    protected void suggestDesiredDimensions(int width, int height) {
    }

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        lastBitmap = bitmap;
        return 1;
    }

    @Resetter
    public static void reset() {
        lastBitmap = null;
    }
}
