package com.cylaza.ilauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class DrawableUtil {

    /** Wraps a copy of the bitmap, so the caller may recycle its own (e.g. a drawing cache). */
    public static BitmapDrawable createDrawable(Bitmap bitmap, Context context) {
        // Bitmap.getConfig can return null for some bitmaps, and copy needs a config, so ARGB_8888
        // is used then.
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return new BitmapDrawable(context.getResources(), bitmap.copy(config, false));
    }
}
