package com.taldatec.alauncher.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cylaza.ilauncher.DeviceUtils;
import com.taldatec.alauncher.view.GuideOverlay;

/**
 * Started once the guide overlay shows its last step over the home chooser: ends the guide when
 * this launcher has become the default home, or after a while, then stops.
 */
public class GuidingService extends Service {
	private static final long CHECK_INTERVAL = 500;
	/**
	 * 60 checks, 500 ms apart: the guide is ended after about 30 seconds at most.
	 */
	private static final int MAX_CHECKS = 60;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int checks;

	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			checks++;
			if (DeviceUtils.isDefaultHome(GuidingService.this) || checks >= MAX_CHECKS) {
				GuideOverlay.hide();
				stopSelf();
			} else {
				handler.postDelayed(this, CHECK_INTERVAL);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		checks = 0;
		// A second start restarts the count instead of running two check loops side by side.
		handler.removeCallbacks(check);
		handler.postDelayed(check, CHECK_INTERVAL);
		// If the process is killed the service is not restarted, and no further check runs.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// A pending check must not hide the guide or call stopSelf after the service is gone.
		handler.removeCallbacks(check);
		super.onDestroy();
	}
}
