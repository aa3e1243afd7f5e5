package com.taldatec.alauncher.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.alauncher.model.LauncherItem;
import com.ixvivio.mobolauncherplus.R;

/**
 * List adapter over the activity's visible apps; getItem and getItemId are unused and return
 * placeholders.
 */
class SelectHiddenAppAdapter extends BaseAdapter {

    final SelectHiddenAppActivity activity;

    SelectHiddenAppAdapter(SelectHiddenAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be shown before the apps are loaded.
        return activity.visibleApps != null ? activity.visibleApps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SelectHiddenAppViewHolder holder = null;
        // Views are inflated once and recycled; the holder stored in the tag carries the child
        // views and the current item.
        if (view == null) {
            view = activity.layoutInflater.inflate(R.layout.select_app_list_item, null);
            holder = new SelectHiddenAppViewHolder(activity);
            holder.title = (TextView) view.findViewById(R.id.app_title);
            holder.icon = (ImageView) view.findViewById(R.id.app_icon);
            holder.selectedIcon = view.findViewById(R.id.selected_icon);
            // The click listener reads the holder from this tag, so the tag must be set on the
            // same view.
            view.setOnClickListener(activity.clickListener);
            view.setTag(holder);

        } else {
            holder = (SelectHiddenAppViewHolder) view.getTag();
        }

        LauncherItem info = activity.visibleApps.get(position);
        // Rebinding on every call keeps a recycled row pointing at the item now shown at this
        // position.
        holder.info = info;
        holder.title.setText(info.title);

        // With no icon the row is cleared, so a recycled row shows no previous image.
        if (info.icon != null) {
            holder.icon.setImageBitmap(info.icon);
        } else {
            holder.icon.setImageDrawable(null);
        }

        // The check mark is reset each time, because a recycled row may still show the previous
        // item's state.
        if (activity.selectedApps.contains(info)) {
            holder.selectedIcon.setVisibility(View.VISIBLE);

        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
