package com.taldatec.alauncher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.alauncher.model.LauncherItem;

/**
 * Row cache for the hidden-apps list, shared through the tags of the row and its cancel button.
 */
class HiddenAppViewHolder {
    public TextView title;
    public ImageView icon;
    public LauncherItem info;
    public View cancelButton;

    final HiddenAppsActivity activity;

    HiddenAppViewHolder(HiddenAppsActivity activity) {
        this.activity = activity;
    }
}
