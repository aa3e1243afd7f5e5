/*
 * Runs ThemeManager.setWallpaper for one theme on its own thread, so decoding and setting the
 * wallpaper happen off the caller's thread.
 */
package com.taldatec.alauncher.model;

import android.content.Context;

class ThemeApplyThread extends Thread {
	final ThemeManager manager;
	private final Theme theme;
	private final Context context;

	ThemeApplyThread(ThemeManager manager, Theme theme, Context context) {
		this.manager = manager;
		this.theme = theme;
		this.context = context;
	}

	@Override
	public void run() {
		this.manager.setWallpaper(theme, context);
	}
}
