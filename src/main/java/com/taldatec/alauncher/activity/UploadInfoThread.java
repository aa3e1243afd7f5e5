package com.taldatec.alauncher.activity;

import android.util.Log;

import com.cylaza.ilauncher.AppConfig;
import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends screen, RAM and default-home state as query parameters, and stores the report time only
 * when the reply's message is "OK".
 */
class UploadInfoThread extends Thread {

    final Launcher activity;

    UploadInfoThread(Launcher activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = AppConfig.getServerUrl();
        url += "?screen=" + DeviceUtils.getScreenSize(this.activity.getApplicationContext());
        url += "&ram=" + DeviceUtils.getRamSize();
        url += "&default_home=" + DeviceUtils.isDefaultHome(this.activity);
        Log.e(this.activity.logTag, "uploadInfo url=" + url);
        String result = HttpUtil.fetchUrl(url);
        Log.e(this.activity.logTag, "uploadInfo result=" + result);
        // A null result or unparsable JSON leaves the report time unchanged.
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                if (jsonObj.has("message")) {
                    if ("OK".equals(jsonObj.getString("message"))) {
                        this.activity.saveReportTime();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
