package com.taldatec.alauncher.activity;

import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.StatisticsHelper;

/**
 * Saves the chosen smart-boost value, ignoring out-of-range indexes, and records an event for
 * known values 0 to 5.
 */
class SmartBoostSelectListener implements ItemSelectListener {

    final PreferenceActivity activity;

    SmartBoostSelectListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        if (index < activity.smartBoostValues.length) {
            int boost = activity.smartBoostValues[index];
            // Values outside 0 to 5 are saved without an event.
            switch (boost) {
                case 0:
                    StatisticsHelper.recordEvent("SETTING_SMART_BOOST_NEVER");
                    break;

                case 1:
                    StatisticsHelper.recordEvent("SETTING_SMART_BOOST_60");
                    break;

                case 2:
                    StatisticsHelper.recordEvent("SETTING_SMART_BOOST_70");
                    break;

                case 3:
                    StatisticsHelper.recordEvent("SETTING_SMART_BOOST_80");
                    break;

                case 4:
                    StatisticsHelper.recordEvent("SETTING_SMART_BOOST_90");
                    break;

                case 5:
                    StatisticsHelper.recordEvent("SETTING_SMART_BOOST_ALLWAYS");
                    break;
            }

            activity.smartBoost = boost;
            DeviceUtils.saveSetting(activity, PreferenceActivity.KEY_SMART_BOOST, boost);
        }
    }

}
