package com.taldatec.alauncher.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Row cache for the single-choice list; index is boxed and filled in by the adapter.
 */
class SingleSelectViewHolder {
    public TextView title;
    public View selectedIcon;
    public Object index;
    public TextView description;

    final SingleSelectActivity activity;

    SingleSelectViewHolder(SingleSelectActivity activity) {
        this.activity = activity;
    }
}
