package com.taldatec.alauncher.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Follows the search box: an empty box shows the recent apps again, any text shows the results
 * for it and the web-search bar with the same text.
 */
class SearchTextWatcher implements TextWatcher {
	final SearchPage searchPage;
	SearchTextWatcher(SearchPage searchPage) {
		this.searchPage = searchPage;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only this callback acts. Clearing the box hides the results instead of searching for an
		// empty string.
		if (s.length() == 0) {
			searchPage.hideContent();
		} else {
			searchPage.showContent();
			searchPage.updateWebSearchText();
			searchPage.refreshAppList();
		}
	}
}
