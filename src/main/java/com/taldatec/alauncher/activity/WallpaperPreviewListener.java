/*
 * Opens WallpaperDetailActivity for a tapped preview after recording a preview event. It passes
 * the drawable resource id that the view carries as its Integer tag.
 */
package com.taldatec.alauncher.activity;

import android.content.Intent;
import android.view.View;

import com.cylaza.ilauncher.StatisticsHelper;

class WallpaperPreviewListener implements View.OnClickListener {
	final FeaturedWallpaperActivity activity;

	WallpaperPreviewListener(FeaturedWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A view with no tag makes this unboxing throw NullPointerException.
		int res = (Integer) v.getTag();
		StatisticsHelper.recordEvent("WALLPAPER_INTERNAL_PREVIEW");
		Intent intent = new Intent(activity, WallpaperDetailActivity.class);
		intent.putExtra(WallpaperDetailActivity.EXTRA_PIC_RES, res);
		activity.startActivity(intent);
	}

}
