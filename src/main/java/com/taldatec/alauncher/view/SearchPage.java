/*
 * Search page of the launcher: a text field, a web-search bar, a grid of up to four recent apps, a
 * list of matching apps and a banner ad. Views are looked up once in onFinishInflate; the
 * package-level methods showContent, hideContent, updateWebSearchText and refreshAppList are left
 * open so the listener classes built with this page can drive it. The visibility of searchContent
 * acts as the page's mode: VISIBLE shows search results, INVISIBLE shows recent apps, and refresh
 * and onHidden both read it. Ad visibility follows the recent-apps section and a once-a-day click
 * rule kept in preferences.
 */
package com.taldatec.alauncher.view;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taldatec.alauncher.activity.PreferenceActivity;
import com.taldatec.alauncher.model.AppLoader;
import com.taldatec.alauncher.model.LauncherItem;
import com.taldatec.alauncher.model.RecentApps;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.StatisticsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchPage extends LinearLayout implements View.OnClickListener {

	private static String TAG = "SearchPage";

	/**
	 * Set when the views are ready; refresh then loads the recent apps once and clears it.
	 */
	private boolean initialized;

	private EditText searchText;

	TextWatcher searchTextWatcher = new SearchTextWatcher(this);

	private View searchContent;

	private TextView webSearchText;

	private GridLayout recentAppGrid;

	private LinearLayout appList;

	private OuterView adOuterView;

	AdView adView;

	/**
	 * True hides the recent-apps label and grid and hides the ad; false shows them.
	 * Callers rely on this, so do not flip it without changing every call.
	 */
	private void setRecentHidden(boolean hidden) {
		// A missing label or frame in the layout would make findViewById return null and these
		// calls throw.
		if (hidden) {
			this.findViewById(R.id.recent_app_label).setVisibility(GONE);
			this.findViewById(R.id.recent_app_grid_frame).setVisibility(GONE);
		} else {
			this.findViewById(R.id.recent_app_label).setVisibility(VISIBLE);
			this.findViewById(R.id.recent_app_grid_frame).setVisibility(VISIBLE);
		}
		// The ad is tied to the recent section: hiding one hides the other.
		setAdHidden(hidden);
	}

	/**
	 * Same sense: true always hides the ad. False shows it only when shouldShowAd()
	 * allows; otherwise the current visibility is left as it is.
	 */
	void setAdHidden(boolean hidden) {
		if (hidden) {
			adOuterView.setVisibility(View.GONE);
		} else {
			if (shouldShowAd()) {
				adOuterView.setVisibility(View.VISIBLE);
			}
		}
	}

	public SearchPage(Context context) {
		super(context);
	}

	public SearchPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must run after inflation; every field it fills is used by the other methods without null
	 * checks, except adView.
	 */
	private void initViews() {
		searchText = (EditText) this.findViewById(R.id.search_text);
		// Each edit to the field goes to SearchTextWatcher.
		searchText.addTextChangedListener(searchTextWatcher);
		// Done replaces the enter key on the soft keyboard.
		searchText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		searchContent = this.findViewById(R.id.search_content);
		webSearchText = (TextView) this.findViewById(R.id.web_search_text);
		recentAppGrid = (GridLayout) this.findViewById(R.id.recent_app_grid);
		appList = (LinearLayout) this.findViewById(R.id.app_list);
		clearButton = this.findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(this);
		this.findViewById(R.id.web_search_bar).setOnClickListener(this);
		initAd();
		initialized = true;
	}

	private void initAd() {
		// admob
		adView = (AdView) this.findViewById(R.id.adView);
		// The listener holds this page so ad events can reach it.
		adView.setAdListener(new SearchBannerAdListener(this));
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
		adOuterView = (OuterView) findViewById(R.id.adOuterView);
	}

	/**
	 * Back to recent mode: results are hidden but keep their layout space, and the recent apps are
	 * reloaded.
	 */
	final void hideContent() {
		searchContent.setVisibility(View.INVISIBLE);
		// Shows recent apps first; refreshRecentApps may hide them again if none resolve.
		setRecentHidden(false);
		refreshRecentApps();
	}

	final void showContent() {
		searchContent.setVisibility(View.VISIBLE);
		// Search mode hides the recent section and, through setRecentHidden, the ad.
		setRecentHidden(true);
	}

	final void updateWebSearchText() {
		String text = searchText.getText().toString();
		// The web-search bar mirrors the typed text, which onClick later sends as the query.
		webSearchText.setText(text);
	}

	/**
	 * Rebuilds the recent grid from scratch, keeping only entries AppLoader still finds. Each cell
	 * is the grid width divided by its columns: an 800 px grid with 4 columns gives 200 px cells;
	 * before layout the width is 0.
	 */
	private void refreshRecentApps() {
		recentAppGrid.removeAllViews();
		// Asks for 4 entries, matching the size of the grid.
		List<RecentApps> recentApps = RecentApps.loadRecent(getContext(), 4);
		if (recentApps == null || recentApps.size() == 0) {
			setRecentHidden(true);
			return;
		}
		List<LauncherItem> listItems = new ArrayList<LauncherItem>();
		for (int i = 0; i < recentApps.size(); i++) {
			RecentApps recentApp = recentApps.get(i);
			LauncherItem item = AppLoader.getInstance().findApp(
					recentApp.appPackage, recentApp.appClass);
			if (item != null) {
				listItems.add(item);
			}

		}
		// All stored entries may point at apps AppLoader no longer finds; then the section hides
		// as if empty.
		if (listItems.size() == 0) {
			setRecentHidden(true);
			return;
		}
		setRecentHidden(false);
		int unitWidth = recentAppGrid.getWidth() / recentAppGrid.getColumnCount();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int index = 0; index < listItems.size(); index++) {
			LauncherItem item = listItems.get(index);
			View recentAppView = inflater.inflate(R.layout.app_grid_item, null);
			ImageView iconView = (ImageView) recentAppView.findViewById(R.id.icon);
			TextView titleView = (TextView) recentAppView.findViewById(R.id.title);
			iconView.setImageBitmap(item.icon);
			titleView.setText(item.title);
			// The tag carries the item to recentClickListener.
			iconView.setTag(item);
			iconView.setOnClickListener(recentClickListener);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(unitWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			params.bottomMargin = 10;
			recentAppGrid.addView(recentAppView, params);

		}

	}

	/**
	 * Rebuilds the result list for the current text. A null result leaves the list empty but the
	 * label and frame as they were; an empty one hides them while keeping their space.
	 */
	final void refreshAppList() {
		appList.removeAllViews();
		AppLoader appLoader = AppLoader.getInstance();
		String text = searchText.getText().toString();
		List<LauncherItem> appItems = appLoader.searchApps(text);
		if (appItems == null) {
			return;
		}
		if (appItems.size() == 0) {
			findViewById(R.id.app_search_label).setVisibility(View.INVISIBLE);
			findViewById(R.id.app_grid_frame).setVisibility(View.INVISIBLE);
			return;
		} else {
			findViewById(R.id.app_search_label).setVisibility(View.VISIBLE);
			findViewById(R.id.app_grid_frame).setVisibility(View.VISIBLE);
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int index = 0; index < appItems.size(); index++) {
			LauncherItem item = appItems.get(index);
			View rowView = inflater.inflate(R.layout.app_list_item, null);
			ImageView iconView = (ImageView) rowView.findViewById(R.id.icon);
			TextView titleView = (TextView) rowView.findViewById(R.id.title);

			View deleteButton = rowView.findViewById(R.id.delete_btn);
			deleteButton.setOnClickListener(deleteClickListener);
			// Delete, info and row clicks all find their item through the view tag.
			deleteButton.setTag(item);
			View infoButton = rowView.findViewById(R.id.info_btn);
			infoButton.setOnClickListener(infoClickListener);
			infoButton.setTag(item);
			iconView.setImageBitmap(item.icon);
			titleView.setText(item.title);
			rowView.setTag(item);
			rowView.setOnClickListener(appClickListener);
			// A 1 px grey divider goes before every row but the first, since the list is empty
			// only before the first row.
			if (appList.getChildCount() > 0) {
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
				View splitLine = new View(getContext());
				splitLine.setBackgroundColor(Color.rgb(150, 150, 150));
				appList.addView(splitLine, params);
			}
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.topMargin = 10;
			params.bottomMargin = 10;
			appList.addView(rowView, params);
		}
	}

	/**
	 * Shared by every row or cell; each reads its item from the clicked view's tag.
	 */
	OnClickListener recentClickListener = new RecentAppClickListener(this);
	OnClickListener deleteClickListener = new AppDeleteListener(this);
	OnClickListener infoClickListener = new AppInfoListener(this);
	OnClickListener appClickListener = new SearchAppClickListener(this);

	/**
	 * determine if a web search activity can be launched
	 * 
	 * @return true if can be launched, otherwise false
	 */
	private boolean hasWebSearchActivity() {
		// MATCH_DEFAULT_ONLY keeps only activities in CATEGORY_DEFAULT, the ones startActivity can
		// reach with an implicit intent.
		Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		PackageManager pm = getContext().getPackageManager();
		ResolveInfo resolveActivity = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return resolveActivity != null;
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// isActive() with no view tells whether any view is using the input method; if none is,
		// there is nothing to hide.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	/**
	 * Shows the ad unless the stored last-click day equals today's yyyy-MM-dd, in the default time
	 * zone, and the display preference is at its default 0. With no stored day the ad is always
	 * shown.
	 */
	boolean shouldShowAd() {
		boolean shouldShow = true;
		long now = System.currentTimeMillis();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
		String lastClickDay = DeviceUtils.getStringPref(getContext(), "ad_banner_last_click_time", null);
		if (lastClickDay != null) {
			int adDisplayType = DeviceUtils.getIntPref(getContext(), PreferenceActivity.KEY_AD_DISPLAY, 0);
			// the banner stays hidden for the rest of the day it was clicked
			if (today.equals(lastClickDay) && adDisplayType == 0) {
				// Any other display setting keeps showing the ad even after a click today.
				shouldShow = false;
			}
		}
		return shouldShow;
	}

	/**
	 * Leaves search mode if needed, sets ad visibility directly from shouldShowAd, and loads
	 * recent apps only on the first refresh after inflation.
	 */
	public void refresh() {
		if (searchContent.getVisibility() == View.VISIBLE) {
			hideContent();
		}
		if (shouldShowAd()) {
			adOuterView.setVisibility(View.VISIBLE);
		} else {
			adOuterView.setVisibility(View.GONE);
		}
		// Later refreshes skip this; recent apps are then reloaded only by hideContent and
		// onHidden.
		if (initialized) {
			refreshRecentApps();
			initialized = false;
		}
		
	}

	/**
	 * The wallpaper changed: the workspace calls updateBackground() next, which rebuilds the
	 * backdrop from it.
	 */
	public void onWallpaperChanged() {
	}

	/**
	 * The page's backdrop is the current wallpaper, darkened so the search text stays readable.
	 */
	public void updateBackground() {
		// A live wallpaper or an empty one can give null, or a drawable without constant state, so
		// the plain tint is the fallback.
		Drawable wallpaper = WallpaperManager.getInstance(getContext()).getDrawable();
		if (wallpaper == null || wallpaper.getConstantState() == null) {
			setBackgroundColor(BACKDROP_TINT);
			return;
		}
		// newDrawable gives a separate instance and mutate() gives it its own state, so the colour
		// filter does not change other users of the wallpaper drawable.
		Drawable backdrop = wallpaper.getConstantState().newDrawable(getResources()).mutate();
		// SRC_ATOP paints the tint only over the wallpaper's own pixels.
		backdrop.setColorFilter(BACKDROP_TINT, PorterDuff.Mode.SRC_ATOP);
		setBackgroundDrawable(backdrop);
	}

	/**
	 * Black at alpha 0x80, about 50% opacity.
	 */
	private static final int BACKDROP_TINT = 0x80000000;

	public void onHidden() {
		// Only in recent mode, where the grid is the part on show.
		if (searchContent.getVisibility() ==  View.INVISIBLE) {
			refreshRecentApps();
		}
	}

	public void onResume() {
		// adView is assigned only in initAd during onFinishInflate, so these checks cover a page
		// whose inflation has not finished.
		if (adView != null) {
			adView.a();
		}
	}

	public void onPause() {
		if (adView != null) {
			adView.b();
		}
	}

	public void onDestroy() {
		if (adView != null) {
			adView.c();
		}
	}

	View clearButton;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Prefers a web-search handler and falls back to the generic search action; the query is
		// the mirrored text, not the raw field.
		if (id == R.id.web_search_bar) {
			StatisticsHelper.recordEvent("GOOGLE_SEARCH");
			Intent intent = new Intent();
			if (hasWebSearchActivity()) {
				intent.setAction(Intent.ACTION_WEB_SEARCH);
			} else {
				intent.setAction(Intent.ACTION_SEARCH);
			}
			intent.putExtra("query", webSearchText.getText().toString());
			try {
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (id == R.id.btn_clear) {
			hideKeyboard();
			// Setting the text fires the text watcher, as an edit would.
			searchText.setText("");// 清空输入内容
		}
	}

	@Override
	protected void onFinishInflate() {
		// Child views exist only after inflation, so lookups happen here and not in the
		// constructors.
		super.onFinishInflate();
		initViews();
	}
}
