/*
 * Builds the app's storage paths on external storage. An Android/data/<package> tree holds the
 * cache, img, temp and file folders, and a separate <package> folder under the storage root holds
 * .theme. Every path is rebuilt on each call from the current storage state and package name.
 */
package com.cylaza.ilauncher;

import android.os.Environment;

import com.taldatec.alauncher.app.LaucherApplication;

import java.io.File;

/** 本地存储文件夹, /mnt/sdcard/Android/data/PACKAGE_NAME/ CACHE/IMAGE/THEME/TEMP/FILE  /mnt/sdcard/PACKAGE_NAME/
 */
public class StoragePaths {

	public static String dataDirName = "Android/data";

	/**
	 * 创建应用所需的文件夹
	 */
	public static void createAppDirectories() {
		// mkdirs creates any missing parents and its result is ignored, so a failed create is
		// silent.
		new File(getAppDataDir()).mkdirs();

		new File(getCacheDir()).mkdirs();
		new File(getImageDir()).mkdirs();
		new File(getThemeDir()).mkdirs();
		new File(getTempDir()).mkdirs();
		new File(getFileDir()).mkdirs();
	}

	/** 获得应用的数据文件夹 */
	public static String getAppDataDir() {
		String pkgName = LaucherApplication.getInstance().getPackageName();
		return getExternalStorageRoot() + File.separator + dataDirName + File.separator + pkgName;
	}

	/** 获得应用主文件夹 */
	public static String getAppRootDir() {
		String pkgName = LaucherApplication.getInstance().getPackageName();
		return getExternalStorageRoot() + File.separator + pkgName;
	}

	/** 获得图片缓存文件夹 */
	public static String getImageDir() {
		return getAppDataDir() + File.separator + "img";
	}
	
	/** 获得缓存文件夹 */
	public static String getCacheDir() {
		return getAppDataDir() + File.separator + "cache";
	}

	/** 获得主题目录 */
	public static String getThemeDir() {
		// Unlike the other folders, the theme folder sits under the app root folder rather than
		// the Android/data tree.
		return getAppRootDir() + File.separator + ".theme";
	}

	/** 获得临时文件目录 */
	public static String getTempDir() {
		return getAppDataDir() + File.separator + "temp";
	}

	/** 获得文件缓存目录 */
	public static String getFileDir() {
		return getAppDataDir() + File.separator + "file";
	}

	/** 获得SDCARD路径 */
	private static String getExternalStorageRoot() {
		String status = Environment.getExternalStorageState();
		// When storage is not mounted the root is empty, so every path begins with the separator,
		// for example '/Android/data/' followed by the package.
		return (status.equals(Environment.MEDIA_MOUNTED)) ? Environment.getExternalStorageDirectory().toString() : "";
	}
}
