package com.taldatec.alauncher.activity;

import android.view.View;

import com.taldatec.alauncher.model.AppStateStore;
import com.taldatec.alauncher.model.LauncherItem;

/**
 * Unhides an app by removing it from the store, saving, and reloading the list.
 */
class HiddenAppCancelListener implements View.OnClickListener {

    final HiddenAppsActivity activity;

    HiddenAppCancelListener(HiddenAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HiddenAppViewHolder holder = (HiddenAppViewHolder) v.getTag();
        LauncherItem info = holder.info;

        AppStateStore.getInstance().removeHiddenApp(info);
        // Saving right away makes the change outlast the process.
        AppStateStore.getInstance().save();
        activity.reloadApps();
    }

}
