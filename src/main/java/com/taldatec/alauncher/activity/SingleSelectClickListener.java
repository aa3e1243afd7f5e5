package com.taldatec.alauncher.activity;

import android.view.View;

import com.ixvivio.mobolauncherplus.R;

/**
 * Handles taps on single-choice rows; every tap reports the tapped index and closes the screen.
 */
class SingleSelectClickListener implements View.OnClickListener {

    final SingleSelectActivity activity;

    SingleSelectClickListener(SingleSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SingleSelectViewHolder holder = (SingleSelectViewHolder) v.getTag();
        // Tapping the row already selected reports it again and finishes without the slide
        // animation.
        if (activity.selectedHolder == holder) {
            if (SingleSelectActivity.callback != null) {
                // index is stored as Object and unboxed here; it must have been set by the adapter
                // first.
                int index = (Integer) activity.selectedHolder.index;
                SingleSelectActivity.callback.onItemSelected(index);
            }

            activity.finish();

        } else {

            // Hides the previous check mark so that at most one row shows as selected.
            if (activity.selectedHolder != null) {
                activity.selectedHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }

            activity.selectedHolder = holder;
            activity.selectedHolder.selectedIcon.setVisibility(View.VISIBLE);

            if (SingleSelectActivity.callback != null) {
                int index = (Integer) activity.selectedHolder.index;
                SingleSelectActivity.callback.onItemSelected(index);
            }

            activity.finish();
            activity.overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
        }
    }

}
