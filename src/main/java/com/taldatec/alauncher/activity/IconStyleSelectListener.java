package com.taldatec.alauncher.activity;

import com.taldatec.alauncher.model.ThemeManager;
import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.StatisticsHelper;

/**
 * Applies and saves the chosen icon theme; themes is offset by one from the list index.
 */
class IconStyleSelectListener implements ItemSelectListener {

    final PreferenceActivity activity;

    IconStyleSelectListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        // Index 0 stands for the default style without a theme
        if (index == 0) {
            activity.currentTheme = null;

        } else {
            // Example: index 2 selects themes.get(1).
            activity.currentTheme = activity.themes.get(index - 1).themeId;
        }

        DeviceUtils.saveSetting(activity, PreferenceActivity.KEY_CUR_THEME, activity.currentTheme);
        ThemeManager.getInstance().applyTheme(activity, activity.currentTheme);

        // themeNames is indexed without the offset, so it includes the default entry at 0.
        if (activity.themeNames[index].equals("OS9")) {
            StatisticsHelper.recordEvent("UMEVENT_SETTING_ICON_STYLE_OS9");

        } else if (activity.themeNames[index].equals("Marshmallow")) {
            StatisticsHelper.recordEvent("UMEVENT_SETTING_ICON_STYLE_MARSHMALLOW");

        } else if (activity.themeNames[index].equals("Cute")) {
            StatisticsHelper.recordEvent("UMEVENT_SETTING_ICON_STYLE_CUTE");

        } else if (activity.themeNames[index].equals("Flat")) {
            StatisticsHelper.recordEvent("UMEVENT_SETTING_ICON_STYLE_FLAT");
        }
    }

}
