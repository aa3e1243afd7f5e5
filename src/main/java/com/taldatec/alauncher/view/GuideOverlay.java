/*
 * Shows a full-screen, see-through overlay window that points at two on-screen app icons in turn,
 * guiding the user through setting the home app. show fetches the application context and window
 * manager on first use, stores the two app labels in static fields, lays out both hints, and adds
 * the view to the window manager. GuideView reads those static labels when it builds its text.
 * Everything is static, so the process holds one overlay, and the showing flag turns repeat calls
 * to show into no-ops until hide removes the view.
 */
package com.taldatec.alauncher.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.taldatec.alauncher.app.LaucherApplication;
import com.taldatec.alauncher.service.GuidingService;

/*
 * 以系统悬浮窗显示设置桌面的引导。
 * */
public class GuideOverlay {
	
	/*
	 * 窗口管理器。
	 * */
	static WindowManager windowManager;
	
	/*
	 * 全局的上下文。
	 * */
	static Context context;
	
	/*
	 * 是否已经显示了。
	 * */
	static boolean showing;
	
	static String firstAppName;
	static String secondAppName;
	
	private static GuideView guideView;
	
	/**
	 * Looks up the platform status bar height dimension by name and returns its pixel size, or 0
	 * when no such resource id exists. It reads context, so initContext must have run first.
	 */
	public static int getStatusBarHeight() { 
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
		    result = context.getResources().getDimensionPixelSize(resourceId);
		} 
		return result;
	}
	
	/*
	 * 计算布局坐标,
	 * */
	private static void layoutGuide(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
		if (guideView == null)
			guideView = new GuideView(context);
		
		// Incoming y values are shifted up by the status bar height to match the overlay's
		// coordinates, e.g. an icon at y=300 with a 48 px bar is placed at 252.
		int statusBarHeight = getStatusBarHeight();
		guideView.layoutStep1(x1, y1-statusBarHeight, width1, height1);
		guideView.layoutStep2(x2, y2-statusBarHeight, width2, height2);
	}

	public static void show(String firstAppLabel, int x1, int y1, int width1, int height1, 
							String secondAppLabel, int x2, int y2, int width2, int height2) {
		
		// guideView is created only once, so each later show reuses and relays out the same view.
		if (!showing) {
			initContext();
			// These must be set before layoutGuide, because GuideView formats its texts from them
			// during layout.
			GuideOverlay.firstAppName = firstAppLabel;
			GuideOverlay.secondAppName = secondAppLabel;
			layoutGuide(x1, y1, width1, height1, x2, y2, width2, height2);
			addGuideView();
		}
	}
	
	public static void hide() {
		if (showing && guideView != null) {
			// Hiding both hints first means a later show starts again from invisible views.
			guideView.hideSteps();
			windowManager.removeView(guideView);
			showing = false;
		}
	}
	
	public static boolean isShowing() {
		return showing;
	}

	public static void startGuidingService() {
		Context context = LaucherApplication.getInstance();
		Intent intent = new Intent();
		intent.setClass(context, GuidingService.class);
		context.startService(intent);
	}

	/*
	 * 初始化Context, windowManager
	 * */
	private static void initContext() {
		if (context == null) {
			context = LaucherApplication.getInstance();
		}
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		
	}

	private static void addGuideView() {
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(); 
	
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		wmParams.flags = 0;
		// The three flags keep the window from taking focus or touches, so taps pass through to
		// whatever lies beneath it.
		wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		
		wmParams.format = PixelFormat.TRANSLUCENT;
		
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		// showing becomes true only after addView has returned.
		if (guideView != null) {
			windowManager.addView(guideView, wmParams);
			guideView.setFocusableInTouchMode(false);
			showing = true;
		}
		
	}
}
