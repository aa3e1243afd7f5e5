package com.taldatec.alauncher.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivio.mobolauncherplus.R;

/**
 * Adapter over the static items array, with optional itemDescriptions at the same
 * positions.
 */
class SingleSelectAdapter extends BaseAdapter {

    final SingleSelectActivity activity;

    SingleSelectAdapter(SingleSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null items array gives an empty list.
        return SingleSelectActivity.items != null ? SingleSelectActivity.items.length : 0;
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
        SingleSelectViewHolder holder = null;
        if (view == null) {
            view = activity.layoutInflater.inflate(R.layout.single_select_list_item, null);

            TextView title = (TextView) view.findViewById(R.id.title);
            View selectedIcon = view.findViewById(R.id.selected_icon);

            holder = new SingleSelectViewHolder(activity);
            holder.title = title;
            holder.description = (TextView) view.findViewById(R.id.description);
            holder.selectedIcon = selectedIcon;

            view.setTag(holder);
        }

        // The holder is read from the tag for both new and recycled views.
        holder = (SingleSelectViewHolder) view.getTag();
        if (holder != null) {
            holder.title.setText(SingleSelectActivity.items[position]);

            // descriptions may be null or shorter in content; a null entry hides the description instead
            // of leaving stale text.
            if (SingleSelectActivity.itemDescriptions != null && SingleSelectActivity.itemDescriptions[position] != null) {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(SingleSelectActivity.itemDescriptions[position]);

            } else {
                holder.description.setVisibility(View.GONE);
            }

            // The row at selectedIndex becomes the selected holder, so the first tap on it
            // finishes without changing the selection.
            if (position == SingleSelectActivity.selectedIndex) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
                activity.selectedHolder = holder;

            } else {
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }

            // Stores the position so the click listener can report it; recycled rows are rebound
            // here.
            holder.index = position;
        }

        view.setOnClickListener(activity.clickListener);

        return view;
    }
}
