/*
 * Turns a chosen list position into an ad display state from the activity's adDisplayValues,
 * stores it on the activity, and persists it under KEY_AD_DISPLAY. Positions past the array end
 * are ignored.
 */
package com.taldatec.alauncher.activity;

import com.cylaza.ilauncher.DeviceUtils;

class AdDisplaySelectListener implements ItemSelectListener {
	final PreferenceActivity activity;

	AdDisplaySelectListener(PreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int which) {
		if (which < activity.adDisplayValues.length) {
			int adDisplayState = activity.adDisplayValues[which];
			activity.adDisplay = adDisplayState;
			DeviceUtils.saveSetting(activity, PreferenceActivity.KEY_AD_DISPLAY, adDisplayState);
		}
	}
}
