/*
 * A shortcut that shows the theme's wallpaper icon at the standard app icon size and also stores
 * that bitmap on its launcher item. A tap outside shaking mode opens the wallpaper settings
 * screen. It then ends any drag on this item and records a click event.
 */
package com.taldatec.alauncher.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taldatec.alauncher.activity.WallpaperSettingActivity;
import com.taldatec.alauncher.model.LauncherItem;
import com.taldatec.alauncher.model.ThemeManager;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.LayoutDimens;
import com.cylaza.ilauncher.StatisticsHelper;

public class WallpaperItem extends ShortcutItem {

    public WallpaperItem(Context context, LauncherItem item) {
        super(context, item);
        initWallpaper(context);
    }
    
    private void initWallpaper(Context context) {
        iconWidth = LayoutDimens.getAppIconWidth();
        iconHeight = LayoutDimens.getAppIconHeight();

        iconBitmap = ThemeManager.getInstance().getIconBitmap(R.drawable.app_wallpaper);
        launcherItem.icon = iconBitmap;
    }
    
    @Override
    public void onClick(int x, int y) {
        if (!workSpace.isShaking()) {
            Intent intent = new Intent();
            intent.setClass(context, WallpaperSettingActivity.class);
            context.startActivity(intent);
            // The custom transition is applied only when both animation ids are nonzero.
            if (enterAnim != 0 && exitAnim != 0) {
                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
            }
            workSpace.onItemDragEnd(this);
            StatisticsHelper.recordEvent("WALLPAPER_CLICK");
        }
    }
}
