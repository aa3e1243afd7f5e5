/*
 * Holds only constant arrays of Android package names, grouped by category and split into numbered
 * parts of two to four entries each. The class has no methods or state, so a caller reads the
 * arrays directly and compares an app's package name with their entries. Whole-category lookups
 * must walk every numbered part of that category.
 */
package com.taldatec.alauncher.model;

/**
 * Well-known packages of each app category, registered by AppCategory.
 */
public class PackageNames {
	/**
	 * The tool category spans four arrays of 4, 4, 4 and 3 entries, 15 names in all. No array here
	 * joins them, so a caller wanting the whole category must read all four.
	 */
	public static final String[] TOOL_PACKAGES_1 = { "com.google.android.calculator",
			"com.google.android.keep", "com.google.android.apps.translate", "com.dropbox.android" };
	public static final String[] TOOL_PACKAGES_2 = { "com.evernote", "com.adobe.reader",
			"com.microsoft.office.word", "com.google.android.apps.docs" };
	public static final String[] TOOL_PACKAGES_3 = { "com.estrongs.android.pop",
			"com.google.android.apps.nbu.files", "com.microsoft.office.outlook",
			"com.google.android.apps.authenticator2" };
	public static final String[] TOOL_PACKAGES_4 = { "com.lastpass.lpandroid",
			"com.cleanmaster.mguard", "com.avast.android.mobilesecurity" };

	/**
	 * Reading spans four arrays of three entries each, 12 names.
	 */
	public static final String[] READING_PACKAGES_1 = { "com.amazon.kindle",
			"com.google.android.apps.books", "flipboard.app" };
	public static final String[] READING_PACKAGES_2 = { "com.google.android.apps.magazines",
			"com.medium.reader", "wp.wattpad" };
	public static final String[] READING_PACKAGES_3 = { "com.nytimes.android",
			"bbc.mobile.news.ww", "com.cnn.mobile.android.phone" };
	public static final String[] READING_PACKAGES_4 = { "com.reddit.frontpage",
			"com.quora.android", "com.audible.application" };

	/**
	 * Media likewise spans four arrays of three, 12 names.
	 */
	public static final String[] MEDIA_PACKAGES_1 = { "com.spotify.music",
			"com.netflix.mediaclient", "com.google.android.youtube" };
	public static final String[] MEDIA_PACKAGES_2 = { "com.pandora.android",
			"com.soundcloud.android", "com.shazam.android" };
	public static final String[] MEDIA_PACKAGES_3 = { "com.mxtech.videoplayer.ad",
			"org.videolan.vlc", "tv.twitch.android.app" };
	public static final String[] MEDIA_PACKAGES_4 = { "com.google.android.apps.photos",
			"com.amazon.avod.thirdpartyclient", "com.hulu.plus" };

	/**
	 * Social spans three arrays of 3, 3 and 4 entries.
	 */
	public static final String[] SOCIAL_PACKAGES_1 = { "com.facebook.katana",
			"com.twitter.android", "com.instagram.android" };
	public static final String[] SOCIAL_PACKAGES_2 = { "com.whatsapp", "com.facebook.orca",
			"com.snapchat.android" };
	public static final String[] SOCIAL_PACKAGES_3 = { "com.skype.raider",
			"org.telegram.messenger", "jp.naver.line.android", "com.linkedin.android" };

	/**
	 * Shopping spans three arrays of 3, 3 and 2 entries.
	 */
	public static final String[] SHOPPING_PACKAGES_1 = { "com.amazon.mShop.android.shopping",
			"com.ebay.mobile", "com.alibaba.aliexpresshd" };
	public static final String[] SHOPPING_PACKAGES_2 = { "com.walmart.android", "com.etsy.android",
			"com.contextlogic.wish" };
	public static final String[] SHOPPING_PACKAGES_3 = { "com.groupon", "com.target.ui" };

	/**
	 * Travel spans three arrays of three. Its first entry is a leading prefix of the first entry
	 * of LIFESTYLE_PACKAGES_3, so only an exact string match keeps those two apps in different
	 * categories. A startsWith test would file the lifestyle one under travel as well.
	 */
	public static final String[] TRAVEL_PACKAGES_1 = { "com.ubercab", "me.lyft.android",
			"com.airbnb.android" };
	public static final String[] TRAVEL_PACKAGES_2 = { "com.booking",
			"com.tripadvisor.tripadvisor", "com.expedia.bookings" };
	public static final String[] TRAVEL_PACKAGES_3 = { "com.waze", "com.yelp.android",
			"com.kayak.android" };

	/**
	 * Lifestyle spans four arrays of 3, 2, 3 and 3 entries. Two entries keep capital letters, so
	 * String.equals will not match them against a lower-cased name.
	 */
	public static final String[] LIFESTYLE_PACKAGES_1 = { "com.myfitnesspal.android",
			"com.fitbit.FitbitMobile", "com.google.android.apps.fitness" };
	public static final String[] LIFESTYLE_PACKAGES_2 = { "com.weather.Weather",
			"com.accuweather.android" };
	public static final String[] LIFESTYLE_PACKAGES_3 = { "com.ubercab.eats", "com.dd.doordash",
			"com.grubhub.android" };
	public static final String[] LIFESTYLE_PACKAGES_4 = { "com.tinder",
			"com.starbucks.mobilecard", "com.mcdonalds.app" };

	/**
	 * Themes spans two arrays, of 2 and 3 entries.
	 */
	public static final String[] THEME_PACKAGES_1 = { "com.zedge.android",
			"com.google.android.apps.wallpaper" };
	public static final String[] THEME_PACKAGES_2 = { "com.teslacoilsw.launcher",
			"com.microsoft.launcher", "com.gau.go.launcherex" };

	/**
	 * Games spans two arrays, of 3 and 4 entries.
	 */
	public static final String[] GAMES_PACKAGES_1 = { "com.king.candycrushsaga",
			"com.supercell.clashofclans", "com.rovio.angrybirds" };
	public static final String[] GAMES_PACKAGES_2 = { "com.mojang.minecraftpe",
			"com.kiloo.subwaysurf", "com.imangi.templerun2", "com.supercell.clashroyale" };

	/**
	 * The system entries all lie under the platform's com.android prefix, in two arrays of three.
	 */
	public static final String[] SYSTEM_PACKAGES_1 = { "com.android.documentsui",
			"com.android.providers.downloads.ui", "com.android.stk" };
	public static final String[] SYSTEM_PACKAGES_2 = { "com.android.soundrecorder",
			"com.android.fmradio", "com.android.quicksearchbox" };
}
