package com.taldatec.alauncher.activity;

import android.widget.CompoundButton;

/**
 * Opens the home chooser only when handleHomeCheck is set and the switch is turned on.
 */
class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PreferenceActivity activity;

    PreferenceCheckListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.handleHomeCheck && isChecked) {
            PreferenceActivity.openHomeChooser(activity);
        }
    }

}
