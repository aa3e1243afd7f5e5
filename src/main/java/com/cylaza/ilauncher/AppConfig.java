/*
 * Holds process-wide settings as mutable statics: build flavor strings, the market package, the
 * server base and the distribution channel. HttpUtil sends the channel with every GET request. The
 * server URLs are rebuilt on each call, so a base set later changes every URL that follows.
 */
package com.cylaza.ilauncher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppConfig {
    public static String edition = "Lite";
    public static String channel = "GP";
    public static String subChannel = "";
    public static String themeType = "theme";

    public static String webMode = "web";
    public static String webSource = "web";

    public static String marketPackage = "com.android.vending";

    /** Base address of the app's server (scheme and host, no trailing slash). */
    private static String serverBaseUrl = "http://server.example";

    /**
     * Takes effect for every later getter call, since each getter joins the current base with its
     * fixed path at call time.
     */
    public static void setServerBaseUrl(String baseUrl) {
        serverBaseUrl = baseUrl;
    }

    public static String getServerUrl() {
        return serverBaseUrl + "/ilaucher/";
    }

    public static String getAppCategoryUrl() {
        return serverBaseUrl + "/ilaucher_appcategory/";
    }
    public static String getUpgradeUrl() {
        return serverBaseUrl + "/api/ilaucherclient/upgrade/";
    }

    public static int getAppVersionCode() {
        return 150;
    }

    /**
     * 加载渠道
     */
    public static void loadChannelFromManifest(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            // If the meta-data lacks this key, getString yields null and channel becomes null. If
            // the package lookup fails, channel keeps its earlier value.
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = ai.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
