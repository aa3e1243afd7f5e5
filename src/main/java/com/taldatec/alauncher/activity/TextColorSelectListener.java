package com.taldatec.alauncher.activity;

import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.StatisticsHelper;

/**
 * Saves the chosen text colour; any colour other than white is recorded as black.
 */
class TextColorSelectListener implements ItemSelectListener {

    final PreferenceActivity activity;

    TextColorSelectListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        if (index < activity.textColorValues.length) {
            int color = activity.textColorValues[index];
            if (color == PreferenceActivity.TEXT_COLOR_WHITE) {
                StatisticsHelper.recordEvent("SETTING_TEXT_COLOR_WHITE");

            } else {
                StatisticsHelper.recordEvent("SETTING_TEXT_COLOR_BLACK");
            }

            activity.textColor = color;
            DeviceUtils.saveSetting(activity, PreferenceActivity.KEY_TEXT_COLOR, color);
        }
    }

}
