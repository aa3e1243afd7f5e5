/*
 * Keeps a single shared set of installed themes and answers lookups for the theme currently
 * chosen. The first getInstance call maps drawable ids to icon file names, copies the bundled
 * theme archives out of the assets, extracts each one, and then loads every theme folder into a
 * map keyed by folder name. The chosen id is stored under the setting key current_theme. The icon,
 * calendar and clock getters resolve that id against the map and fall back to built-in drawables
 * or fixed defaults. applyTheme stores the id, starts the wallpaper change on a ThemeApplyThread
 * and broadcasts Launcher.RESET_ACTION.
 */
package com.taldatec.alauncher.model;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.taldatec.alauncher.activity.Launcher;
import com.taldatec.alauncher.app.LaucherApplication;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.AppConfig;
import com.cylaza.ilauncher.LayoutDimens;
import com.cylaza.ilauncher.StoragePaths;
import com.cylaza.ilauncher.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ThemeManager{
	private static final String TAG = ThemeManager.class.getSimpleName();
	private static ThemeManager instance;
	
    /**
     * Maps a drawable resource id, boxed as Integer, to the file name looked up in a theme's icons
     * folder.
     */
    private HashMap iconNames = new HashMap();
	private HashMap drawableCache = new HashMap();
	/**
	 * Maps a theme folder name to its Theme, and holds only folders whose loadTheme result was
	 * non-null.
	 */
	private HashMap themes = new HashMap();
	private HashMap wallpaperCache = new HashMap();
	
	/**
	 * The first call runs init on the calling thread, so the asset copying and archive extraction
	 * finish before it returns.
	 */
	public static ThemeManager getInstance(){
		if(instance == null){
			instance = new ThemeManager();
			instance.init();
		}
		return instance;
	}
	
	/**
	 * The wallpaper is picked by screen width: up to 480 uses wallpaper1, up to 720 uses
	 * wallpaper2, anything wider uses wallpaper3. For example, a width of 600 selects wallpaper2.
	 * A missing or undecodable variant leaves the current wallpaper unchanged.
	 */
	void setWallpaper(Theme theme, Context context) {
		int sw = LayoutDimens.getScreenWidth();
		int sh = LayoutDimens.getScreenHeight();
		String path = null;
		if (sw <= 480) {
			path = theme.wallpaper1Path;
		} else if (sw <= 720) {
			path = theme.wallpaper2Path;
		} else {
			path = theme.wallpaper3Path;
		}
		if (path == null || ! new File(path).exists()) {
			return;
		}
		WallpaperManager wm = WallpaperManager.getInstance(context);
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return;
		}
		try {
			// The screen size is suggested as the desired dimensions before the bitmap is set.
			wm.suggestDesiredDimensions(sw, sh);
			wm.setBitmap(bitmap);
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Assets are copied and extracted before loadInstalledThemes so that the same scan finds the
	 * bundled themes.
	 */
	private void init(){
		initIconNames();
		copyThemeAssets();
		loadInstalledThemes();
	}
	
	/**
	 * 27 ids are mapped, and each file name is the drawable's resource name plus .png.
	 */
	private void initIconNames(){
		iconNames.clear();
        iconNames.put(R.drawable.app__browser, "app__browser.png");
        iconNames.put(R.drawable.app__calculator, "app__calculator.png");
        iconNames.put(R.drawable.app__camera, "app__camera.png");
        iconNames.put(R.drawable.app__clock, "app__clock.png");
        iconNames.put(R.drawable.app__contacts, "app__contacts.png");
        iconNames.put(R.drawable.app__dialer, "app__dialer.png");
        iconNames.put(R.drawable.app__download, "app__download.png");
        iconNames.put(R.drawable.app__gallery, "app__gallery.png");
        iconNames.put(R.drawable.app__gsettings, "app__gsettings.png");
        iconNames.put(R.drawable.app__mail, "app__mail.png");
        iconNames.put(R.drawable.app__map, "app__map.png");
        iconNames.put(R.drawable.app__music, "app__music.png");
        iconNames.put(R.drawable.app__settings, "app__settings.png");
        iconNames.put(R.drawable.app__text, "app__text.png");
        iconNames.put(R.drawable.app__videos, "app__videos.png");
        iconNames.put(R.drawable.app_chrome, "app_chrome.png");
        iconNames.put(R.drawable.app_com_google_android_talk, "app_com_google_android_talk.png");
        iconNames.put(R.drawable.app_facebook, "app_facebook.png");
        iconNames.put(R.drawable.app_gamecenter, "app_gamecenter.png");
        iconNames.put(R.drawable.app_gmail, "app_gmail.png");
        iconNames.put(R.drawable.app_google, "app_google.png");
        iconNames.put(R.drawable.app_googleplus, "app_googleplus.png");
        iconNames.put(R.drawable.app_store, "app_store.png");
        iconNames.put(R.drawable.app_youtube, "app_youtube.png");
        iconNames.put(R.drawable.home_setting, "home_setting.png");
        iconNames.put(R.drawable.boost_bg, "boost_bg.png");
        iconNames.put(R.drawable.calendar_bg, "calendar_bg.png");
	}
	

    /**
     * Copies each entry of the assets folder named by AppConfig.themeType into
     * StoragePaths.getTempDir() under the same name, then extracts it with that name as the theme
     * id, so asset blue.zip becomes theme folder blue.zip. This runs on every init and rewrites
     * both the temporary copy and the extracted files.
     */
    private void copyThemeAssets(){
		AssetManager am = LaucherApplication.getInstance().getAssets();
		String filesArray[] = null;
		
		try{
			filesArray = am.list(AppConfig.themeType);
		}catch (IOException e){
			e.printStackTrace();
		}
		
		if(filesArray != null){
			for (int i=0; i<filesArray.length; i++){
				String assetName = filesArray[i];
		        String outputPath = StoragePaths.getTempDir();
		        String outputFile = outputPath + File.separator + assetName;
		        	try (OutputStream os = new FileOutputStream(outputFile);
			            InputStream is = am.open(AppConfig.themeType+File.separator+assetName)) {
						byte[] buffer = new byte[1024];
						int length = is.read(buffer);
						while(length > 0){
							os.write(buffer, 0, length);
							length = is.read(buffer);
						}
						os.flush();
					} catch (IOException e) {
						Log.e(TAG, "copy assets file failed msg="+e.getMessage());
						e.printStackTrace();
					}
		        
		        Theme.unzipTheme(outputFile, assetName);
		        
			}
		}
	}
	
	/**
	 * Uses the current theme's icons-folder file for the mapped name when that file exists and
	 * decodes; otherwise it uses the bundled drawable. Both results come out at the app icon size.
	 * An empty current id, which loadInstalledThemes stores when the saved theme is gone, is not
	 * null, so a path is still built and the existence check decides.
	 */
	public Bitmap getIconBitmap(int resId) {
		Bitmap result = null;
		if(this.iconNames == null){
			result = this.createDefaultBitmap(resId);
			return result;
		}
        String themeId = this.getCurrentTheme();
        if(themeId == null){
        	result = this.createDefaultBitmap(resId);
        }else{
        	String name  = (String)this.iconNames.get(resId);
        	String iconPath = StoragePaths.getThemeDir()+File.separator+themeId+File.separator+Theme.ICONS_DIR_NAME+File.separator+name;
            File iconFile = new File(iconPath);
            if(iconFile.exists()){
                result = BitmapFactory.decodeFile(iconPath);
                if(result == null){
                	result = this.createDefaultBitmap(resId);
                }else{
                	int width = LayoutDimens.getAppIconWidth();
                	int height = LayoutDimens.getAppIconHeight();
                	// A theme icon of another size is redrawn into a new bitmap of exactly the
                	// icon size; for example, a 96x96 file with a 72x72 icon size is scaled down
                	// into a 72x72 ARGB_8888 bitmap.
                	if(result.getWidth()!=width || result.getHeight()!=height){
                		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                		Canvas canvas = new Canvas(bitmap);
                		// The draw filter adds anti-aliasing and bitmap filtering to every draw on
                		// this canvas, which smooths the scaled image.
                		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
                		
                		Rect src = new Rect(0, 0, result.getWidth(), result.getHeight());
                		Rect dst = new Rect(0, 0, width, height);
                		canvas.drawBitmap(result, src, dst, null);
                		
                		result = bitmap;
                	}
                }
            }else{
            	result = this.createDefaultBitmap(resId);
            }
        }
        return result;
    }
	
	/**
	 * Writes the same current_theme key that getCurrentTheme reads.
	 */
	public void saveCurrentTheme(String themeId){
		DeviceUtils.saveSetting(LaucherApplication.getInstance(), "current_theme", themeId);
	}
	
	/**
	 * The id is saved even when no loaded theme matches it, and in that case the wallpaper is left
	 * alone. The reset broadcast goes out at once without waiting for the wallpaper thread, and
	 * the method returns true in every case.
	 */
	public boolean applyTheme(Context context, String themeId) {
		Theme theme = (Theme)this.themes.get(themeId);
		this.saveCurrentTheme(themeId);
		if(theme != null){
			new ThemeApplyThread(this, theme, context).start();
		}
		context.sendBroadcast(new Intent(Launcher.RESET_ACTION));
		return true;
		
	}
	
	/**
	 * Relies on the resource being a bitmap drawable, given the cast, and always draws it into a
	 * new bitmap at the app icon size, even when the sizes already match.
	 */
	public Bitmap createDefaultBitmap(int id) {
        int w = LayoutDimens.getAppIconWidth();
        int h = LayoutDimens.getAppIconHeight();
		BitmapDrawable bd = (BitmapDrawable)LaucherApplication.getInstance().getResources().getDrawable(id);
		Bitmap originalBitmap = bd.getBitmap();
		Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		
		Rect src = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
		Rect dst = new Rect(0, 0, w, h);
		canvas.drawBitmap(originalBitmap, src, dst, null);
		return resultBitmap;
	}
	
	public Theme getTheme(String id) {
		return (Theme)this.themes.get(id);
	}
	
	public void loadInstalledThemes(){
		Log.e(TAG, "loadInstalledThemes");
		// The map is cleared first, so a theme whose folder has vanished or no longer loads drops
		// out.
		this.themes.clear();
		String themeDir = StoragePaths.getThemeDir();
		File file = new File(themeDir);
		if(file.exists()){
			File files[] = file.listFiles();
			for(int i=0; i<files.length; i++){
				 File f = files[i];
				 if(f.isDirectory()){
					 String themeId = f.getName();
					 Theme theme = Theme.loadTheme(f.getAbsolutePath(), themeId);
					 if(theme != null){
						 this.themes.put(themeId, theme);
					 }
				 }
			 }
			
			String current = getCurrentTheme();
			// A saved id that did not load, or no saved id at all since null finds no entry, is
			// replaced by an empty string. When the theme root is missing, the root is created
			// instead and the setting is left as it is.
			if(themes.get(current) == null){
				saveCurrentTheme("");
			}
		}else{
			file.mkdirs();
		}
	}
	
	public String getCurrentTheme(){
		return DeviceUtils.getStringPref(LaucherApplication.getInstance(), "current_theme", null);
	}
	
	/**
	 * Returns a new list on each call, in HashMap iteration order, which is unspecified.
	 */
	public ArrayList getThemes(){
		ArrayList result = new ArrayList();
		Iterator iterator = themes.entrySet().iterator();
		while (iterator.hasNext()) {
			 Map.Entry entry = (Map.Entry)iterator.next();
			 Theme theme = (Theme)entry.getValue();
			 result.add(theme);
		}
		return result;
	}
	
	/**
	 * A size of 0 means the theme did not set it, so the layout default is used. Theme values are
	 * passed through scalePx.
	 */
	public int getCalendarWeekDaySize() {
		Theme theme = getTheme(getCurrentTheme());
		if (theme == null || theme.calendarWeekDaySize == 0) {
			return LayoutDimens.getDefaultWeekDaySize();
		}
		return LayoutDimens.scalePx(theme.calendarWeekDaySize);
	}
	
	public int getCalendarDateSize() {
		Theme theme = getTheme(getCurrentTheme());
		if (theme == null || theme.calendarDateSize == 0) {
			return LayoutDimens.getDefaultDateSize();
		}
		return LayoutDimens.scalePx(theme.calendarDateSize);
	}
	
	/**
	 * When no current theme is loaded or view.xml lacked the key, a fixed color string is
	 * returned; stored colors are returned unparsed. The other color getters below follow the same
	 * rule.
	 */
	public String getCalendarWeekDayColor() {
		Theme theme = getTheme(getCurrentTheme());
		if (theme == null || theme.calendarWeekDayColor == null) {
			return "#ff0000";
		}
		return theme.calendarWeekDayColor;
	}
	
	/**
	 * A missing gap stays 0, and that 0 is still passed through scalePx.
	 */
	public int getCalendarGapH() {
		Theme theme = getTheme(getCurrentTheme());
		if (theme == null) {
			return 0;
		}
		return LayoutDimens.scalePx(theme.calendarGapH);
	}
	
	public String getCalendarDateColor() {
		Theme theme = getTheme(getCurrentTheme());
		if (theme == null || theme.calendarDateColor == null) {
			return "#000000";
		}
		return theme.calendarDateColor;
	}
	
	public String getClockHourHandColor() {
		Theme theme = getTheme(getCurrentTheme());
		if (theme == null || theme.clockHourHandColor == null) {
			return "#000000";
		}
		return theme.clockHourHandColor;
	}
	
	public String getClockMinuteHandColor() {
		Theme theme = getTheme(getCurrentTheme());
		if (theme == null || theme.clockMinuteHandColor == null) {
			return "#000000";
		}
		return theme.clockMinuteHandColor;
	}
	
	public String getClockSecondHandColor() {
		Theme theme = getTheme(getCurrentTheme());
		if (theme == null || theme.clockSecondHandColor == null) {
			return "#ff0000";
		}
		return theme.clockSecondHandColor;
	}
}
