/*
 * Registers this application object as the static instance returned by getInstance. It then reads
 * the channel from the manifest, creates the app directories and sets up layout dimensions, so
 * later static code can reach resources and sizes.
 */
package com.taldatec.alauncher.app;

import android.app.Application;

import com.cylaza.ilauncher.AppConfig;
import com.cylaza.ilauncher.LayoutDimens;
import com.cylaza.ilauncher.StoragePaths;

public class LaucherApplication extends Application {

	boolean ready;

	public void setReady(Boolean ready) {
		this.ready = ready;
	}

	public boolean isReady() {
		return this.ready;
	}

	static LaucherApplication instance = null;

	public static LaucherApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppConfig.loadChannelFromManifest(this);
		StoragePaths.createAppDirectories();
		// 初始化桌面布局尺寸
		LayoutDimens.initialize(this.getApplicationContext());
	}

}
