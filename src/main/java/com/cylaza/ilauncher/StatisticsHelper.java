/*
 * Forwards a named event to LifecycleHelper.onEvent with the application context, so callers need
 * no context of their own.
 */
package com.cylaza.ilauncher;

import com.taldatec.alauncher.app.LaucherApplication;

public class StatisticsHelper {

	private static String tag = "Statistic";
    public static void recordEvent(String event) {
        LifecycleHelper.onEvent(LaucherApplication.getInstance().getApplicationContext(), event);
    }
}
