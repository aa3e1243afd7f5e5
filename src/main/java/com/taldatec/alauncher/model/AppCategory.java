/*
 * Keeps an in-memory map from package name to a localized category label, and builds AppCategory
 * results from it on lookup. initialize, or registerAll directly, fills the map from the
 * PackageNames arrays. Each label is resolved through the application's resources, so this must
 * run after the application has been created. Until the map is filled, every lookup returns null.
 */
package com.taldatec.alauncher.model;

import android.content.Context;

import com.taldatec.alauncher.app.LaucherApplication;
import com.ixvivio.mobolauncherplus.R;

import java.util.HashMap;

public class AppCategory {

	private static String CATEGORY_DB_NAME = "appcat.db";
	private static String CATEGORY_TABLE = "t_app_category";

	/**
	 * Raw map from package name (String) to the already resolved label (String); a package
	 * registered twice keeps the label of the last registration.
	 */
	private static HashMap categoryMap = new HashMap();

	public String packageName;
	public String label;
	public int type;

	/**
	 * Delegates to lookupCategory, so it returns null for any package that was never registered.
	 */
	public static AppCategory findCategory(String packageName) {
		return lookupCategory(packageName);
	}

	public static void prepare() {
	}

	/**
	 * The context argument is not used because labels are resolved through
	 * LaucherApplication.getInstance instead; calling this again re-puts the same entries and
	 * leaves the map unchanged.
	 */
	public static void initialize(Context context) {
		registerAll();
	}

	/**
	 * labelRes is a string resource id, resolved through the application instance, so this works
	 * only after the application's onCreate has run.
	 */
	public static void registerPackages(String[] packages, int labelRes) {
		String label = LaucherApplication.getInstance().getResources()
				.getString(labelRes);
		// The label is fetched once before the loop, so every package in the array gets the same
		// string; since text is stored rather than the resource id, a locale change only shows
		// after registering again.
		for (int i = 0; i < packages.length; i++) {
			categoryMap.put(packages[i], label);
		}
	}

	/**
	 * @param packageName
	 * @return 如果有，返回AppCategory，否则返回NULL
	 */
	public static AppCategory lookupCategory(String packageName) {
		String label = (String) categoryMap.get(packageName);
		if (label == null) {
			return null;
		} else {
			// A fresh object is built on every call with type fixed at 1, because the map holds
			// only labels.
			AppCategory category = new AppCategory();
			category.type = 1;
			category.label = label;
			category.packageName = packageName;
			return category;
		}
	}

	/**
	 * Order matters for a package that appears in more than one array, because the later call
	 * wins: a package in both TOOL_PACKAGES_1 and SYSTEM_PACKAGES_2 ends up with the cat_system
	 * label.
	 */
	public static void registerAll() {
		registerPackages(PackageNames.TOOL_PACKAGES_1, R.string.cat_tool); // Tool
		registerPackages(PackageNames.TOOL_PACKAGES_2, R.string.cat_tool); // Tool
		registerPackages(PackageNames.TOOL_PACKAGES_3, R.string.cat_tool); // Tool
		registerPackages(PackageNames.TOOL_PACKAGES_4, R.string.cat_tool); // Tool
		registerPackages(PackageNames.READING_PACKAGES_1, R.string.cat_read); // Reading
		registerPackages(PackageNames.READING_PACKAGES_2, R.string.cat_read); // Reading
		registerPackages(PackageNames.READING_PACKAGES_3, R.string.cat_read); // Reading
		registerPackages(PackageNames.READING_PACKAGES_4, R.string.cat_read); // Reading
		registerPackages(PackageNames.MEDIA_PACKAGES_1, R.string.cat_media); // Media
		registerPackages(PackageNames.MEDIA_PACKAGES_2, R.string.cat_media); // Media
		registerPackages(PackageNames.MEDIA_PACKAGES_3, R.string.cat_media); // Media
		registerPackages(PackageNames.MEDIA_PACKAGES_4, R.string.cat_media); // Media
		registerPackages(PackageNames.SOCIAL_PACKAGES_1, R.string.cat_social); // Social
		registerPackages(PackageNames.SOCIAL_PACKAGES_2, R.string.cat_social); // Social
		registerPackages(PackageNames.SOCIAL_PACKAGES_3, R.string.cat_social); // Social
		registerPackages(PackageNames.SHOPPING_PACKAGES_1, R.string.cat_shopping); // Shopping
		registerPackages(PackageNames.SHOPPING_PACKAGES_2, R.string.cat_shopping); // Shopping
		registerPackages(PackageNames.SHOPPING_PACKAGES_3, R.string.cat_shopping); // Shopping
		registerPackages(PackageNames.TRAVEL_PACKAGES_1, R.string.cat_travel); // Travel
		registerPackages(PackageNames.TRAVEL_PACKAGES_2, R.string.cat_travel); // Travel
		registerPackages(PackageNames.TRAVEL_PACKAGES_3, R.string.cat_travel); // Travel
		registerPackages(PackageNames.LIFESTYLE_PACKAGES_1, R.string.cat_lifestyle); // Lifestyle
		registerPackages(PackageNames.LIFESTYLE_PACKAGES_2, R.string.cat_lifestyle); // Lifestyle
		registerPackages(PackageNames.LIFESTYLE_PACKAGES_3, R.string.cat_lifestyle); // Lifestyle
		registerPackages(PackageNames.LIFESTYLE_PACKAGES_4, R.string.cat_lifestyle); // Lifestyle
		registerPackages(PackageNames.THEME_PACKAGES_1, R.string.cat_theme); // Theme
		registerPackages(PackageNames.THEME_PACKAGES_2, R.string.cat_theme); // Theme
		registerPackages(PackageNames.GAMES_PACKAGES_1, R.string.cat_games); // Games
		registerPackages(PackageNames.GAMES_PACKAGES_2, R.string.cat_games); // Games
		registerPackages(PackageNames.SYSTEM_PACKAGES_1, R.string.cat_system); // System
		registerPackages(PackageNames.SYSTEM_PACKAGES_2, R.string.cat_system); // System
	}

}
