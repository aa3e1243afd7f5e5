package com.taldatec.alauncher.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.alauncher.model.LauncherItem;
import com.ixvivio.mobolauncherplus.R;

/**
 * Adapter for hidden apps; tapping the row launches the app, and the cancel button unhides it.
 */
class HiddenAppsAdapter extends BaseAdapter {

    final HiddenAppsActivity activity;

    HiddenAppsAdapter(HiddenAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.visibleHiddenApps != null ? activity.visibleHiddenApps.size() : 0;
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
        HiddenAppViewHolder holder = null;
        if (view == null) {
            view = activity.layoutInflater.inflate(R.layout.hidden_app_list_item, null);

            holder = new HiddenAppViewHolder(activity);
            holder.title = (TextView) view.findViewById(R.id.app_title);
            holder.icon = (ImageView) view.findViewById(R.id.app_icon);
            holder.cancelButton = view.findViewById(R.id.cancel_btn);
            // The listener is attached only when the row is first inflated and stays through
            // recycling.
            holder.cancelButton.setOnClickListener(activity.cancelListener);
            view.setTag(holder);
            view.setOnClickListener(activity.launchListener);

        } else {
            holder = (HiddenAppViewHolder) view.getTag();
        }

        LauncherItem info = activity.visibleHiddenApps.get(position);
        holder.info = info;
        holder.title.setText(info.title);
        // The cancel button gets its own tag, as the cancel listener reads the holder from the
        // clicked button.
        holder.cancelButton.setTag(holder);

        // With no icon the recycled row keeps its previous image.
        if (info.icon != null) {
            holder.icon.setImageBitmap(info.icon);
        }

        return view;
    }
}
