/*
 * Launches the app stored as the LauncherItem tag of a clicked search result and records a search
 * statistics event. Clicks on views with no tag do nothing.
 */
package com.taldatec.alauncher.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldatec.alauncher.model.LauncherItem;
import com.cylaza.ilauncher.StatisticsHelper;

class SearchAppClickListener implements View.OnClickListener {
	final SearchPage searchPage;
	SearchAppClickListener(SearchPage searchPage) {
		this.searchPage = searchPage;
	}
	
	@Override
	public void onClick(View v) {
		LauncherItem item = (LauncherItem) v.getTag();
		if (item != null) {
			StatisticsHelper.recordEvent("APP_SEARCH");
			Intent intent = new Intent();
			intent.setClassName(item.packageName, item.activityName);
			// NEW_TASK lets the start go through even when the page's context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent != null){
				  Context context = searchPage.getContext();
				  context.startActivity(intent);
			}
		}
		
	}

}
