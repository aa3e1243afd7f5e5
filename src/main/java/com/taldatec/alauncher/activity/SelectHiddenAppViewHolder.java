package com.taldatec.alauncher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.alauncher.model.LauncherItem;

/**
 * Per-row cache of views and the bound item, kept in the row's tag.
 */
class SelectHiddenAppViewHolder {
    public TextView title;
    public ImageView icon;
    public LauncherItem info;
    public View selectedIcon;

    final SelectHiddenAppActivity activity;

    SelectHiddenAppViewHolder(SelectHiddenAppActivity activity) {
        this.activity = activity;
    }
}
