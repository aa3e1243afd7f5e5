package com.taldatec.alauncher.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.ixvivio.mobolauncherplus.R;

/**
 * Starts the wallpaper-picker activity whose ResolveInfo is stored in the tapped view's tag.
 */
class WallpaperClickListener implements View.OnClickListener {

    final WallpaperSettingActivity activity;

    WallpaperClickListener(WallpaperSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResolveInfo resInfo = (ResolveInfo) v.getTag();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
        // A new task is requested so the picker runs in its own task instead of on top of this
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
