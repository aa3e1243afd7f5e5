/*
 * Gathers device facts for the launcher and stores its settings. The setting methods all go
 * through one private preferences file and write each value synchronously with commit. The other
 * methods read from the package manager, system settings, connectivity, network interfaces,
 * resources, /proc/meminfo and fixed su paths. The package, address and memory lookups return a
 * fallback such as "", 0 or null instead of throwing.
 */
package com.cylaza.ilauncher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device facts and the launcher's settings. All settings live in one preferences file.
 */
public class DeviceUtils {

    public static final String PREFS_NAME = "ilauncher_settings";
    private static final String KEY_FIRST_LAUNCH = "first_launch";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getIntPref(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static String getStringPref(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveSetting(Context context, String key, int value) {
        // commit writes to disk before returning, so a value saved here is in the file once the
        // call ends. It blocks the calling thread while doing so.
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void saveSetting(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static boolean isFirstLaunch(Context context) {
        // Returns true until setFirstLaunch(context, false) stores the flag, since an unstored key
        // yields the default true.
        return prefs(context).getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        prefs(context).edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).commit();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 1 when an su binary is present, else 0. */
    public static int getRootState() {
        // Only these three fixed paths are checked, so an su binary elsewhere reports 0.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return 1;
            }
        }
        return 0;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // Returns false when there is no connectivity service, no active network, a network not
        // yet connected, or a network of another type such as mobile.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The first IPv4 address of this device outside loopback, or "" without one. */
    public static String getIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the system lists them. With several
            // links up, the address returned depends on that order, and IPv6 addresses are passed
            // over.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null interface list, falls through to "".
            e.printStackTrace();
        }
        return "";
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    /** Screen size in pixels, "widthxheight". */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** Total RAM in MB from /proc/meminfo, 0 when unreadable. */
    public static long getRamSize() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Strips everything but digits from the kB figure and converts it to MB. For
                    // example, "MemTotal: 3906588 kB" gives 3906588 / 1024 = 3815.
                    return Long.parseLong(line.replaceAll("[^0-9]", "")) / 1024;
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached when the file cannot be read, the number cannot be parsed, or no MemTotal line
        // exists.
        return 0;
    }

    /** Package of the home app that HOME resolves to, or null when none resolves. */
    public static String getDefaultHomePackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY resolves to the activity HOME would open. With no default chosen and
        // several homes installed, this may be the system's chooser rather than a home app.
        ResolveInfo res = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (res == null || res.activityInfo == null) {
            return null;
        }
        return res.activityInfo.packageName;
    }

    public static boolean isDefaultHome(Context context) {
        // Calling equals on this app's own package name keeps a null home package from throwing
        // and counts it as not default.
        return context.getPackageName().equals(getDefaultHomePackage(context));
    }

    /** ROMs with their own home-app settings (Xiaomi, Huawei, Meizu). */
    public static boolean isSpecialRom() {
        // Lower-casing with Locale.US keeps the match independent of the device language. A null
        // manufacturer becomes "" and matches nothing.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        return maker.contains("xiaomi") || maker.contains("huawei") || maker.contains("meizu");
    }
}
