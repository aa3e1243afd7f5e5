/*
 * Builds a grid of the bundled wallpaper thumbnails when the activity is created, one ImageView
 * per entry, sized to the screen width. Each thumbnail carries its full picture's id as the view
 * tag, and a single shared listener reads that tag when the thumbnail is tapped. The back button
 * and the back key both close the screen with a slide-out animation. LifecycleHelper is told of
 * each pause and resume.
 */
package com.taldatec.alauncher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.LifecycleHelper;

/**
 * Shows the bundled wallpapers as thumbnails; each thumbnail is tagged with the id of its full
 * picture, which a tap opens in WallpaperDetailActivity.
 */
public class FeaturedWallpaperActivity extends Activity implements View.OnClickListener {

	/** Paired by name: wallpapers[i] is the full picture of thumbnails[i]. */
	static final int[] wallpapers = new int[]{R.drawable.wall_1, R.drawable.wall_2, R.drawable.wall_3,
			R.drawable.wall_4, R.drawable.wall_5, R.drawable.wall_6, R.drawable.wall_7, R.drawable.wall_8,
			R.drawable.wall_9, R.drawable.wall_10, R.drawable.wall_11, R.drawable.wall_12};
	/**
	 * Must have the same length and order as wallpapers, since initViews reads wallpapers[i] for
	 * each index of this array.
	 */
	static final int[] thumbnails = new int[]{R.drawable.wall_1_small, R.drawable.wall_2_small,
			R.drawable.wall_3_small, R.drawable.wall_4_small, R.drawable.wall_5_small, R.drawable.wall_6_small,
			R.drawable.wall_7_small, R.drawable.wall_8_small, R.drawable.wall_9_small, R.drawable.wall_10_small,
			R.drawable.wall_11_small, R.drawable.wall_12_small};

	/**
	 * One listener for every thumbnail; it tells them apart only by the tag each view carries.
	 */
	View.OnClickListener previewListener = new WallpaperPreviewListener(this);

	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		GridLayout grid = (GridLayout) findViewById(R.id.wallpaper_grid);
		// Splits the screen width evenly over the layout's columns, e.g. 1080 px over 3 columns
		// gives 360 px per thumbnail.
		int width = getResources().getDisplayMetrics().widthPixels / grid.getColumnCount();
		for (int i = 0; i < thumbnails.length; i++) {
			ImageView thumbnail = new ImageView(this);
			thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			thumbnail.setPadding(4, 4, 4, 4);
			thumbnail.setImageResource(thumbnails[i]);
			// The tag holds the full picture's id, not the thumbnail's, so the listener needs no
			// lookup.
			thumbnail.setTag(wallpapers[i]);
			thumbnail.setOnClickListener(previewListener);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = width;
			// Portrait 9:16 cells with integer division: 360 * 16 / 9 = 640 px high.
			params.height = width * 16 / 9;
			grid.addView(thumbnail, params);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// Must follow finish() to replace the default exit animation.
		overridePendingTransition(R.anim.slide_int_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.featured_wallpaper_layout);
		initViews();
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
