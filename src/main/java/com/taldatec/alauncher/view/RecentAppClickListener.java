/*
 * Opens a recent app when its icon is tapped, using the item stored in the view's tag.
 */
package com.taldatec.alauncher.view;

import android.content.Intent;
import android.view.View;

import com.taldatec.alauncher.model.LauncherItem;

/**
 * Starts the recent app whose LauncherItem is the tag of the tapped icon.
 */
class RecentAppClickListener implements View.OnClickListener {
	final SearchPage searchPage;
	RecentAppClickListener(SearchPage searchPage) {
		this.searchPage = searchPage;
	}

	@Override
	public void onClick(View v) {
		LauncherItem item = (LauncherItem) v.getTag();
		if (item != null) {
			Intent intent = new Intent();
			intent.setClassName(item.packageName, item.activityName);
			// Runs the app in its own task rather than inside the launcher's.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			searchPage.getContext().startActivity(intent);
		}
	}
}
