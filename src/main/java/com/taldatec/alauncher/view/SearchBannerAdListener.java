package com.taldatec.alauncher.view;

import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.StatisticsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records a click on the search banner and stores the day of that click; the banner then hides
 * for the rest of the day unless the ad setting keeps it.
 */
class SearchBannerAdListener extends com.google.android.gms.ads.a {
	final SearchPage searchPage;
	SearchBannerAdListener(SearchPage searchPage) {
		this.searchPage = searchPage;
	}
	@Override
	public void b() {
		StatisticsHelper.recordEvent("AD_SEARCH_BANNER_CLICK");
		Date d = new Date(System.currentTimeMillis());
		// Day precision only, for example "2024-05-01", so any later check can compare whole days.
		String value = new SimpleDateFormat("yyyy-MM-dd").format(d);
		DeviceUtils.saveSetting(searchPage.getContext(), "ad_banner_last_click_time", value);
		if (!searchPage.shouldShowAd()) {
			searchPage.setAdHidden(true);
		}
	}

}
