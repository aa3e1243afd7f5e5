package com.taldatec.alauncher.activity;

import com.cylaza.ilauncher.AppConfig;
import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts device details as a form; names and values are matched by position, so both arrays must
 * stay the same length and order.
 */
class ReportDeviceThread extends Thread {

    final Launcher activity;

    ReportDeviceThread(Launcher activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = AppConfig.getAppCategoryUrl();
        String[] names = {"deviceId", "root", "system", "version", "network", "ip", "language", "channel", "categoryinfo"};
        String network = DeviceUtils.isWifiConnected(this.activity) ? "wifi" : "2/3/4G";
        String[] values = {DeviceUtils.getDeviceId(this.activity), String.valueOf(DeviceUtils.getRootState()), DeviceUtils.getSystemVersion(), DeviceUtils.getVersionName(this.activity), network, DeviceUtils.getIpAddress(), DeviceUtils.getLanguage(this.activity), AppConfig.channel, this.activity.buildAppsJson()};
        String result = HttpUtil.postForm(url, names, values);
        if (result != null) {
            try {
                // The reply is only parsed; parse errors are logged.
                new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
