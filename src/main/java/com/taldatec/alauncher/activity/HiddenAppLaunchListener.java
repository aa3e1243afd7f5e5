package com.taldatec.alauncher.activity;

import android.content.Intent;
import android.view.View;

/**
 * Launches the hidden app bound to the tapped row by its package and activity name.
 */
class HiddenAppLaunchListener implements View.OnClickListener {

    final HiddenAppsActivity activity;

    HiddenAppLaunchListener(HiddenAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HiddenAppViewHolder holder = (HiddenAppViewHolder) v.getTag();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(holder.info.packageName, holder.info.activityName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
