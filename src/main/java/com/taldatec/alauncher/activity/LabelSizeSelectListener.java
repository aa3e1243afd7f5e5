/*
 * Applies a chosen label size in the same steps as the icon size listener. The value is taken from
 * the activity's iconSizeValues array, stored in labelSize, persisted under KEY_LABEL_SIZE and
 * pushed to LayoutDimens, and then RESET_ACTION is broadcast.
 */
package com.taldatec.alauncher.activity;

import android.content.Intent;

import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.LayoutDimens;

class LabelSizeSelectListener implements ItemSelectListener {
	final PreferenceActivity activity;

	LabelSizeSelectListener(PreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int which) {
		if (which < activity.iconSizeValues.length) {
			int labelSize = activity.iconSizeValues[which];
			activity.labelSize = labelSize;
			DeviceUtils.saveSetting(activity, PreferenceActivity.KEY_LABEL_SIZE, labelSize);
			LayoutDimens.setLabelSize(labelSize);
			activity.sendBroadcast(new Intent(Launcher.RESET_ACTION));
		}
	}
}
