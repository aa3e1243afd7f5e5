/*
 * Holds one installed theme: its Info.xml metadata, absolute paths to its preview and wallpaper
 * images, its screenshots, and its calendar and clock styling. unzipTheme extracts a theme archive
 * into a folder named by the theme id under StoragePaths.getThemeDir() and passes that folder to
 * loadTheme. loadTheme scans the folder's top-level entries, parses Info.xml and view.xml as JSON
 * objects into the fields, and records known image names as paths. A folder whose Info.xml yields
 * no name produces null, which both entry points return to their caller.
 */
package com.taldatec.alauncher.model;

import android.util.Log;

import com.cylaza.ilauncher.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Theme{
	private static String TAG = Theme.class.getSimpleName();
	public static String INFO_FILE_NAME = "Info.xml";
	public static String VIEW_FILE_NAME = "view.xml";
	public static String PREVIEW_PIC_NAME = "pic.jpg";
	public static String WALLPAPER1_NAME = "wallpaper1.jpg";
	public static String WALLPAPER2_NAME = "wallpaper2.jpg";
	public static String WALLPAPER3_NAME = "wallpaper3.jpg";
	public static String ICONS_DIR_NAME = "icons";
	public static String SCREENSHOTS_DIR_NAME = "screenshots";

    /**
     * Set only from Info.xml; loadTheme returns null while it is still null, so every Theme it
     * returns has a name.
     */
    public String name;
	/**
	 * Image paths are absolute and stay null when the folder lacks the matching file.
	 */
	public String previewPath;
	public String wallpaper1Path;
	public String wallpaper2Path;
	public String wallpaper3Path;
	public String size;
	public String version;
	public String description;
	public String filePath;
	public String themeId;
	
	/**
	 * Sizes, gap and hand widths stay 0, and colors stay null, when view.xml lacks the key.
	 */
	public int calendarWeekDaySize;		// 周几 的字号
	public int calendarDateSize;		// 日期的字号
	public int calendarGapH;			// 日历直接的间距
	public String calendarWeekDayColor;	// 周几的颜色
	public String calendarDateColor;	// 日期的颜色
	
	public String clockHourHandColor;	// 时针颜色
	public String clockMinuteHandColor;	// 分针颜色
	public String clockSecondHandColor;	// 秒针颜色
	public int clockHourHandWidth;	// 时针宽度
	public int clockMinuteHandWidth;	// 分针宽度
	public int clockSecondHandWidth;	// 秒针宽度
	
	public ArrayList pendingPaths = new ArrayList();
	/**
	 * Holds absolute paths as Strings; it is replaced by a fresh list only when a screenshots
	 * directory exists, and otherwise stays the empty list created here.
	 */
	public ArrayList screenshotPaths = new ArrayList();

    /**
     * Returns null when extraction throws, including when an entry resolves outside the theme
     * folder, or when the extracted folder has no name; files written before a failure stay on
     * disk.
     */
    public static Theme unzipTheme(String filePath, String themeId){
    	Log.e(TAG, "unzipThemeFile path="+filePath);
    	int result = 1;
    	String themeDir = StoragePaths.getThemeDir()+File.separator+themeId;
		try{
			unzipFile(new File(filePath), themeDir);
		}catch (ZipException e){
			e.printStackTrace();
			result = 0;
		}catch (IOException e){
			e.printStackTrace();
			result = 0;
		}
		
		if(result == 0){
			return null;
		}else{
			File file = new File(filePath);
			// deleteOnExit removes the source archive only when the JVM terminates normally, not
			// now; the extracted folder is kept.
			file.deleteOnExit();
			return loadTheme(themeDir, themeId);
		}
    }
	
	/**
	 * Entries are written in the order the archive lists them, with any missing parent folders
	 * made first. An entry whose path leads outside targetDir fails the whole archive. Entries are
	 * copied in 1024-byte chunks. The return value is always 0, and failures arrive only as
	 * exceptions.
	 */
	private static int unzipFile(File src, String targetDir) throws IOException{
		createDirIfMissing(targetDir);
		// The separator is appended so the prefix test is exact: with target /t/abc, an entry
		// "../abcd/f" resolves to /t/abcd/f, which starts with /t/abc but not with /t/abc/, so it
		// is rejected. An entry that resolves to the folder itself is rejected for the same
		// reason.
		String targetPath = new File(targetDir).getCanonicalPath() + File.separator;
		ZipFile zipfile = new ZipFile(src);
		try {
			Enumeration<? extends ZipEntry> entries = zipfile.entries();
			byte[] buf = new byte[1024];
			int read = 0;

			while (entries.hasMoreElements()) {
				ZipEntry ze = entries.nextElement();
				// Canonical paths resolve ".." segments and symbolic links, so the check runs on
				// where the entry would really land.
				if (!new File(targetDir, ze.getName()).getCanonicalPath().startsWith(targetPath)) {
					throw new ZipException("entry outside the theme folder: " + ze.getName());
				}
				if (ze.isDirectory()) {
					String dir = targetDir + File.separator + ze.getName();
					File file = new File(dir);
					file.mkdirs();
				}
				else {
					String path = targetDir + File.separator + ze.getName();
					File file = new File(path);
					// Parents are created for each file because an archive may list a file without
					// a directory entry for its folder.
					file.getParentFile().mkdirs();
					try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
							BufferedInputStream bis = new BufferedInputStream(zipfile.getInputStream(ze))) {
						while (true) {
							read = bis.read(buf, 0, 1024);
							if (read == -1) {
								break;
							}
							bos.write(buf, 0, read);
						}
					}
				}
			}
		} finally {
			zipfile.close();
		}
		return 0;
	}
	
	/**
	 * Reads the whole file as UTF-8 text: the buffer is sized from available() and filled with a
	 * single read. Any exception is printed and the method returns an empty string, which the
	 * parse methods treat as nothing to parse.
	 */
	private static String readFile(String path){
    	String res="";
        try{
             FileInputStream fin = new FileInputStream(path);
             int length = fin.available();
             byte [] buffer = new byte[length];
             fin.read(buffer);       
             res = EncodingUtils.getString(buffer, "UTF-8");
             fin.close();     
         } catch(Exception e){
        	 e.printStackTrace();
         }
         return res;
    }
	
	/**
	 * Parses the file as a JSON object, whatever its name, and copies name, size, version and
	 * description as strings when present. Malformed JSON throws in the constructor before any
	 * field is assigned, so the theme is left unchanged.
	 */
	private static void parseInfoXml(String filePath, Theme theme){
		String xmlStr = readFile(filePath);
		if(xmlStr != null && xmlStr.length() != 0){
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(xmlStr);
				if(jsonObj != null){
					if(jsonObj.has("name")){
						theme.name = jsonObj.getString("name");
					}
					if(jsonObj.has("size")){
						theme.size = jsonObj.getString("size");
					}
					if(jsonObj.has("version")){
						theme.version = jsonObj.getString("version");
					}
					if(jsonObj.has("description")){
						theme.description = jsonObj.getString("description");
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Copies the calendar and clock keys in a fixed order. getInt throws on a non-numeric value
	 * and the catch ends the method, so keys before the bad one stay applied and later ones are
	 * skipped. Example: a bad calendarGapH leaves both calendar sizes set but no colors or clock
	 * values.
	 */
	private static void parseViewXml(String filePath, Theme theme){
    	String xmlStr = readFile(filePath);
    	if(xmlStr!=null && xmlStr.length() != 0){
    		JSONObject jsonObj;
    		try {
    			jsonObj = new JSONObject(xmlStr);
    			if(jsonObj != null){
    				if (jsonObj.has("calendarWeekDaySize")) {
    					theme.calendarWeekDaySize = jsonObj.getInt("calendarWeekDaySize");
    				}
    				if (jsonObj.has("calendarDateSize")) {
    					theme.calendarDateSize = jsonObj.getInt("calendarDateSize");
    				}
    				if (jsonObj.has("calendarGapH")) {
    					theme.calendarGapH = jsonObj.getInt("calendarGapH");
    				}
    				if (jsonObj.has("calendarWeekDayColor")) {
    					theme.calendarWeekDayColor = jsonObj.getString("calendarWeekDayColor");
    				}
    				if (jsonObj.has("calendarDateColor")) {
    					theme.calendarDateColor = jsonObj.getString("calendarDateColor");
    				}
    				// hour
    				if (jsonObj.has("clockHourHandWidth")) {
    					theme.clockHourHandWidth = jsonObj.getInt("clockHourHandWidth");
    				}
    				// minute
    				if (jsonObj.has("clockMinuteHandWidth")) {
    					theme.clockMinuteHandWidth = jsonObj.getInt("clockMinuteHandWidth");
    				}
    				// second
    				if (jsonObj.has("clockSecondHandWidth")) {
    					theme.clockSecondHandWidth = jsonObj.getInt("clockSecondHandWidth");
    				}
    				// hour
    				if (jsonObj.has("clockHourHandColor")) {
    					theme.clockHourHandColor = jsonObj.getString("clockHourHandColor");
    				}
    				// minute
    				if (jsonObj.has("clockMinuteHandColor")) {
    					theme.clockMinuteHandColor = jsonObj.getString("clockMinuteHandColor");
    				}
    				// second
    				if (jsonObj.has("clockSecondHandColor")) {
    					theme.clockSecondHandColor = jsonObj.getString("clockSecondHandColor");
    				}
    			}
    		}catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    }
	
	/**
	 * Looks only at the direct children of fileDir. Each known name sets its own fields, so the
	 * order listFiles returns does not change the result, and unknown names are ignored.
	 */
	public static Theme loadTheme(String fileDir, String id){
		Log.e(TAG, "readThemeFile filePath="+fileDir+", themeId="+id);
		Theme theme = new Theme();
        theme.themeId = new String(id);
        theme.filePath = fileDir;
        
        File dir = new File(fileDir);
        File files[] = dir.listFiles();
        for(int i=0; i<files.length; i++){
            File file = files[i];
            if(file.getName().equals(INFO_FILE_NAME)){
                parseInfoXml(file.getAbsolutePath(), theme);
            }else if(file.getName().equals(PREVIEW_PIC_NAME)){
                theme.previewPath = file.getAbsolutePath();
            }else if(file.getName().equals(WALLPAPER1_NAME)){
                theme.wallpaper1Path = file.getAbsolutePath();
            }else if(file.getName().equals(WALLPAPER2_NAME)){
                theme.wallpaper2Path = file.getAbsolutePath();
            }else if(file.getName().equals(WALLPAPER3_NAME)){
                theme.wallpaper3Path = file.getAbsolutePath();
            }else if(file.getName().equals(ICONS_DIR_NAME)){
                // icons are looked up one by one when an icon is requested
            }else if(file.getName().equals(VIEW_FILE_NAME)){
            	parseViewXml(file.getAbsolutePath(), theme);
            }else if(file.getName().equals(SCREENSHOTS_DIR_NAME) && file.isDirectory()){
                theme.screenshotPaths = new ArrayList();
                File screenshotFiles[] = file.listFiles();
                for(int j=0; j<screenshotFiles.length; j++){
                    File screenshot = screenshotFiles[j];
                    theme.screenshotPaths.add(screenshot.getAbsolutePath());
                }
            }
        }
        
        if(theme.name == null){
            return null;
        }else{
            return theme;
        }
    }
	
	private static void createDirIfMissing(String dirPath) {
		File f = new File(dirPath);
		if (!f.exists()) {
			f.mkdirs();
		}
	}
}
