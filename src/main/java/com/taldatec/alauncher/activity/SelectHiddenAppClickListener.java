package com.taldatec.alauncher.activity;

import android.view.View;

import com.taldatec.alauncher.model.LauncherItem;

/**
 * Toggles one app in or out of the selection when its row is tapped, keeping the row's check mark
 * and the done button in step with the set.
 */
class SelectHiddenAppClickListener implements View.OnClickListener {

    final SelectHiddenAppActivity activity;

    SelectHiddenAppClickListener(SelectHiddenAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SelectHiddenAppViewHolder holder = (SelectHiddenAppViewHolder) v.getTag();
        LauncherItem info = holder.info;

        // The same LauncherItem is used for lookup here and in the adapter, so membership depends
        // on its equality.
        if (activity.selectedApps.contains(info)) {
            activity.selectedApps.remove(info);
            holder.selectedIcon.setVisibility(View.INVISIBLE);

        } else {
            activity.selectedApps.add(info);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }

        // The done button shows only while at least one app is selected.
        if (activity.selectedApps.size() > 0) {
            activity.doneButton.setVisibility(View.VISIBLE);

        } else {
            activity.doneButton.setVisibility(View.INVISIBLE);
        }
    }

}
