/*
 * Handles clicks on a search row's uninstall control. It reads the row's LauncherItem from the
 * view's tag and starts the system uninstall prompt for that package; an untagged view is ignored.
 */
package com.taldatec.alauncher.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taldatec.alauncher.model.LauncherItem;

/**
 * Asks the system to uninstall the app of a search result row.
 */
class AppDeleteListener implements View.OnClickListener {
	final SearchPage searchPage;
	AppDeleteListener(SearchPage searchPage) {
		this.searchPage = searchPage;
	}

	@Override
	public void onClick(View v) {
		LauncherItem item = (LauncherItem) v.getTag();
		if (item != null) {
			Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.packageName));
			// NEW_TASK lets the start go through even when the page's context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			searchPage.getContext().startActivity(intent);
		}
	}
}
