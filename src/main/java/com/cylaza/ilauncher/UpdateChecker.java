/*
 * Checks the server for a newer app build and, when one exists, offers it in a dialog.
 * checkOncePerDay or checkForUpdate starts an UpdateCheckThread, which calls requestUpdateInfo off
 * the main thread. That method fetches JSON through HttpUtil and reports failures or an
 * already-latest build through the optional callback. Otherwise it stores the version name, APK
 * link and notes in fields, then posts UpdateDialogRunnable to the handler. The dialog buttons
 * then dismiss or call openApkUrl, which reads the stored link, so these fields are shared between
 * the worker thread and the handler's thread.
 */
package com.cylaza.ilauncher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.ixvivio.mobolauncherplus.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

    /**
     * Lazily created shared instance. Its Handler is bound to the thread that first calls
     * getInstance; that thread must have a Looper, and it is where the dialog will appear.
     */
    private static UpdateChecker instance;
    private static String CHECK_TIME_KEY = "check_update_time";
    /**
     * Codes passed to UpdateCallback; a newer version produces no code and shows the dialog
     * instead.
     */
    public static int RESULT_LATEST = 1;
    public static int RESULT_NETWORK_ERROR = 2;
    public static int RESULT_INVALID = 3;

    private String apkUrl;
    private String latestVersionName;
    private String upgradeInfo;

    private Handler handler = new Handler();

    public static UpdateChecker getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new UpdateChecker();
        return instance;
    }

    /**
     * Runs on the worker thread and blocks on the network. The URL already has a query, so
     * HttpUtil appends the device parameters with '&'. The top-level 'data' value is parsed again
     * as JSON and must hold is_latest; when that is false it must also hold version_name, apk and
     * upgrade_info. Any missing key or parse error gives RESULT_INVALID, and a null body gives
     * RESULT_NETWORK_ERROR.
     */
    final void requestUpdateInfo(final Context context, UpdateCallback callback) {
        String requestUrl = AppConfig.getUpgradeUrl() + "?version_code=" + DeviceUtils.getVersionCode(context);
        String json_data = HttpUtil.fetchUrl(requestUrl);
        if (json_data == null) {
            if (callback != null)
                callback.onUpdateResult(RESULT_NETWORK_ERROR);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json_data);
                if (jsonObject == null) {
                    if (callback != null)
                        callback.onUpdateResult(RESULT_INVALID);
                } else {
                    if (!jsonObject.has("data")) {
                        if (callback != null)
                            callback.onUpdateResult(RESULT_INVALID);
                    } else {
                        String data = jsonObject.getString("data");
                        if (data == null) {
                            if (callback != null)
                                callback.onUpdateResult(RESULT_INVALID);
                        } else {
                            JSONObject dataJson = new JSONObject(data);
                            if (dataJson == null) {
                                if (callback != null)
                                    callback.onUpdateResult(RESULT_INVALID);
                            } else {

                                if (!dataJson.has("is_latest")) {
                                    if (callback != null)
                                        callback.onUpdateResult(RESULT_INVALID);
                                } else {
                                    boolean isLatest = dataJson.getBoolean("is_latest");
                                    if (isLatest) {
                                        if (callback != null)
                                            callback.onUpdateResult(RESULT_LATEST);
                                    } else {
                                        if (!dataJson.has("version_name")) {
                                            if (callback != null)
                                                callback.onUpdateResult(RESULT_INVALID);
                                        } else {
                                            // Fields are assigned as each key is found, so a
                                            // response missing a later key can still replace
                                            // values stored by an earlier check.
                                            latestVersionName = dataJson.getString("version_name");
                                            if (!dataJson.has("apk")) {
                                                if (callback != null)
                                                    callback.onUpdateResult(RESULT_INVALID);
                                            } else {
                                                apkUrl = dataJson.getString("apk");
                                                if (!dataJson.has("upgrade_info")) {
                                                    if (callback != null)
                                                        callback.onUpdateResult(RESULT_INVALID);
                                                } else {
                                                    upgradeInfo = dataJson.getString("upgrade_info");
                                                    // Posting moves dialog creation to the handler's
                                                    // thread; the callback is not called on this path.
                                                    handler.post(new UpdateDialogRunnable(this, context));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null)
                    callback.onUpdateResult(RESULT_INVALID);
            }
        }
    }

    /**
     * Uses upgradeInfo from the most recent response that reached it, and needs a context that can
     * host a dialog.
     */
    final void showUpdateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.upgrade_prompt);
        builder.setMessage(upgradeInfo);
        builder.setPositiveButton(R.string.upgrade_confirm, new UpdateConfirmListener(this, context));
        builder.setNegativeButton(R.string.upgrade_cancel, new UpdateCancelListener(this));
        builder.show();
    }

    final void openApkUrl(Context context) {
        Intent webIntent = new Intent();
        webIntent.setData(Uri.parse(apkUrl));
        webIntent.setAction(Intent.ACTION_VIEW);
        context.startActivity(webIntent);
    }

    /**
     * Compares today's formatted date with the stored one, so at most one check starts per
     * calendar day in the default time zone. The date is saved right after the thread starts,
     * before any result arrives, so a failed check is not retried until the next day.
     */
    public void checkOncePerDay(Context appContext) {
        String today = getTodayDate();
        String checkUpdateTime = DeviceUtils.getStringPref(appContext, CHECK_TIME_KEY, "");
        if (!today.equals(checkUpdateTime)) {
            checkForUpdate(appContext, null);
            DeviceUtils.saveSetting(appContext, CHECK_TIME_KEY, today);
        }
    }

    /**
     * Returns immediately; callback may be null, as it is for the daily check.
     */
    public void checkForUpdate(final Context appContext, UpdateCallback callback) {
        new UpdateCheckThread(this, appContext, callback).start();
    }

    //获取date
    public String getTodayDate() {
        // Only equality of this day string matters to checkOncePerDay, not its value.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(System.currentTimeMillis()));
    }
}
