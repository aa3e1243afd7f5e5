/*
 * Stand-in for the analytics SDK's entry point (event and activity-lifecycle reporting).
 * It sends nothing anywhere: each call is written to the log.
 */
package com.cylaza.ilauncher;

import android.content.Context;
import android.util.Log;

public class LifecycleHelper {

    private static final String TAG = "Analytics";

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void onActivityResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onActivityPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }
}
