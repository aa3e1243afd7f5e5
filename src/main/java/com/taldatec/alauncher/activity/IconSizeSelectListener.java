/*
 * Applies a chosen icon size. It looks the value up in iconSizeValues, stores it on the activity,
 * persists it under KEY_ICON_SIZE, updates LayoutDimens, then broadcasts Launcher.RESET_ACTION.
 */
package com.taldatec.alauncher.activity;

import android.content.Intent;

import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.LayoutDimens;

class IconSizeSelectListener implements ItemSelectListener {
    final PreferenceActivity activity;

    IconSizeSelectListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int which) {
        if (which < activity.iconSizeValues.length) {
            int iconSize = activity.iconSizeValues[which];
            activity.iconSize = iconSize;
            DeviceUtils.saveSetting(activity, PreferenceActivity.KEY_ICON_SIZE, iconSize);
            LayoutDimens.setAppIconSize(iconSize);
            // The broadcast comes after LayoutDimens is updated, so any receiver that reads
            // LayoutDimens sees the new size.
            activity.sendBroadcast(new Intent(Launcher.RESET_ACTION));
        }
    }
}
