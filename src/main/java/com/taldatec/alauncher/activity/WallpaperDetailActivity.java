/*
 * Shows one bundled wallpaper picture and sets it as the system wallpaper when its button is
 * tapped. The picture's drawable resource id arrives as the EXTRA_PIC_RES int extra; a missing
 * extra reads as 0, and that closes the screen. On success the event is recorded and a
 * confirmation toast is shown. An IOException from WallpaperManager is only printed, with no
 * message to the user.
 */
package com.taldatec.alauncher.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.LayoutDimens;
import com.cylaza.ilauncher.LifecycleHelper;
import com.cylaza.ilauncher.StatisticsHelper;

import java.io.IOException;

public class WallpaperDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Key for the int resource id extra; WallpaperPreviewListener fills it from a view's tag.
	 */
	public static String EXTRA_PIC_RES = "pic_res";

	int picResId;
	ProgressBar progressBar;
	ImageView imageView;

	Handler handler = new Handler();

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
		findViewById(R.id.set_wallpaper_btn).setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.pic);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		picResId = getIntent().getIntExtra(EXTRA_PIC_RES, 0);
		if (picResId == 0) {
			// finish() only schedules the close. picResId stays 0 meanwhile, so the set button
			// does nothing.
			finish();
		} else {
			imageView.setImageResource(picResId);
		}
	}

	private boolean setWallpaper() {
		if (picResId != 0) {
			WallpaperManager wallpaperManager = WallpaperManager
					.getInstance(this);
			// The resource must be a BitmapDrawable; any other drawable type makes this cast throw
			// ClassCastException.
			BitmapDrawable drawable = (BitmapDrawable) getResources()
					.getDrawable(picResId);
			Bitmap bitmap = drawable.getBitmap();
			try {
				// Asks for a wallpaper of the screen size reported by LayoutDimens before handing
				// over the bitmap.
				wallpaperManager.suggestDesiredDimensions(LayoutDimens.getScreenWidth(), LayoutDimens.getScreenHeight());
				wallpaperManager.setBitmap(bitmap);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_wallpaper_btn:
			// Only a true result from setWallpaper records the event and shows the toast; a
			// failure stays silent.
			if (picResId != 0 && setWallpaper()) {
				StatisticsHelper.recordEvent("WALLPAPER_INTERNAL_SET");
				Toast.makeText(this, R.string.wallpaper_set_success, 2000)
						.show();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wallpaper_detail_layout);
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat (API 19) onwards, so older versions skip
		// it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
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
