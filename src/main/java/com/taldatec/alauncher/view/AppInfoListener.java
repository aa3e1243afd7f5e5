/*
 * Handles clicks on a search row's info control. It takes the row's LauncherItem from the view's
 * tag and opens the system settings page for that package; a null tag does nothing.
 */
package com.taldatec.alauncher.view;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.taldatec.alauncher.model.LauncherItem;

/**
 * Opens the system's details screen for the app of a search result row.
 */
class AppInfoListener implements View.OnClickListener {
	final SearchPage searchPage;
	AppInfoListener(SearchPage searchPage) {
		this.searchPage = searchPage;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a LauncherItem or null; any other object makes this cast throw.
		LauncherItem item = (LauncherItem) v.getTag();
		if (item != null) {
			// fromParts yields package:<name>, the form the details screen reads.
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", item.packageName, null));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			searchPage.getContext().startActivity(intent);
		}
	}
}
