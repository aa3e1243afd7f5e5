/*
 * Lists each installed activity that answers ACTION_SET_WALLPAPER as a row with its icon and
 * label, beside an entry that opens FeaturedWallpaperActivity. onCreate queries the package
 * manager before initViews, because the rows are built from that result. Each row stores its
 * ResolveInfo as a tag and shares one WallpaperClickListener for taps. Thin grey dividers separate
 * the rows.
 */
package com.taldatec.alauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.taldatec.alauncher.model.AppLoader;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.LifecycleHelper;
import com.cylaza.ilauncher.StatisticsHelper;

import java.util.List;

public class WallpaperSettingActivity extends Activity implements View.OnClickListener {

	private static final String className = WallpaperSettingActivity.class
			.getSimpleName();

	/**
	 * Raw list of ResolveInfo from queryIntentActivities; it stays null until queryWallpapers
	 * runs.
	 */
	private List resolvedActivities;
	private LinearLayout otherWallpapersContainer;
	private LayoutInflater layoutInflater;

	/**
	 * One listener serves every row; each row's tag holds the ResolveInfo it stands for.
	 */
	View.OnClickListener itemClickListener = new WallpaperClickListener(this);

	private void queryWallpapers() {
		Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
		PackageManager pm = getPackageManager();
		// Flags of 0 mean no MATCH_DEFAULT_ONLY filter, so activities without the default category
		// are listed too.
		resolvedActivities = pm.queryIntentActivities(intent, 0);
		if (resolvedActivities == null) {
		}
	}

	private void initViews() {
		layoutInflater = LayoutInflater.from(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.featured_wallpaper).setOnClickListener(this);
		otherWallpapersContainer = (LinearLayout) findViewById(R.id.other_wallpapers);
		addWallpaperItems();
	}

	private void addWallpaperItems() {
		if (resolvedActivities != null) {
			PackageManager pm = getPackageManager();
			for (int i = 0; i < resolvedActivities.size(); i++) {
				ResolveInfo info = (ResolveInfo) resolvedActivities.get(i);
				String className = info.activityInfo.name;
				View itemView = layoutInflater.inflate(
						R.layout.wallpaper_list_item, null);
				int height = getResources().getDimensionPixelSize(
						R.dimen.setting_row_height);
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, height);
				ImageView iconView = (ImageView) itemView
						.findViewById(R.id.icon);
				iconView.setImageDrawable(AppLoader.getInstance()
						.getActivityIcon(info.activityInfo));
				TextView titleView = (TextView) itemView
						.findViewById(R.id.title);
				titleView.setText(info.loadLabel(pm));
				itemView.setTag(info);
				itemView.setOnClickListener(itemClickListener);
				// No divider is added while the container is empty. With an empty container, 3
				// apps give row, divider, row, divider, row: n rows and n-1 dividers.
				if (otherWallpapersContainer.getChildCount() > 0) {
					View dividerView = new View(this);
					// Opaque light grey, 1 pixel high, and indented 10 pixels on the left.
					dividerView.setBackgroundColor(Color.argb(255, 221, 221,
							221));
					LayoutParams dividerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
					dividerLayoutParams.leftMargin = 10;
					otherWallpapersContainer.addView(dividerView, dividerLayoutParams);
				}
				otherWallpapersContainer.addView(itemView, layoutParams);
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.slide_int_left,
					R.anim.slide_out_right);
			break;
		// Unlike back, this keeps the screen open and slides the featured screen in from the
		// right.
		case R.id.featured_wallpaper:
			StatisticsHelper.recordEvent("WALLPAPER_INTERNAL_FEATURE");
			startActivity(new Intent(this, FeaturedWallpaperActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wallpaper_setting_layout);
		queryWallpapers();
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		LifecycleHelper.onActivityPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		LifecycleHelper.onActivityResume(this);
	}

}
