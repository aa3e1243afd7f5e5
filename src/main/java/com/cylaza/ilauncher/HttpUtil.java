/*
 * Wraps the Apache HTTP client for two one-shot requests: a GET whose URL is first extended with
 * device and install query parameters, and a form-encoded POST. Both set 15-second connect and
 * read timeouts. Both swallow exceptions raised during the request and signal failure only by
 * returning null, so callers must treat null as no response. buildRequestUrl needs
 * LaucherApplication to already hold its instance and AppConfig.channel to be loaded.
 */
package com.cylaza.ilauncher;

import android.content.Context;
import android.util.Log;

import com.taldatec.alauncher.app.LaucherApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

    private static final String TAG = HttpUtil.class.getSimpleName();

    /**
     * Returns the whole response body with line breaks removed, because readLine strips them and
     * lines are appended directly. Returns null if any step of the request throws. The HTTP status
     * is not checked, so an error page's body comes back as ordinary text.
     */
    public static String fetchUrl(String url) {
        String realUrl = buildRequestUrl(url);
        Log.e(TAG, "httpRequest url=" + realUrl);
        BufferedReader in = null;
        StringBuffer sb = null;
        boolean done = false;//是否执行成功
        String result = null;
        int attempts = 0;
        // The body runs once: the finally block sets done to true whether the request succeeded or
        // threw, and attempts never changes.
        while (attempts < 1 && !done) {
            try {
                realUrl = new String(realUrl.getBytes(), "UTF-8");
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet(realUrl);
                int timeoutConnection = 15000;
                HttpConnectionParams.setConnectionTimeout(client.getParams(), timeoutConnection);
                int timeoutSocket = 15000;
                HttpConnectionParams.setSoTimeout(client.getParams(), timeoutSocket);
                client.getParams();
                HttpResponse response = client.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                sb = new StringBuffer("");
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                done = true;
                // result is set only after the whole body is read, so an exception during reading
                // leaves it null.
                result = sb.toString();
            } catch (Exception e) {
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    done = true;
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Sends names[i]=values[i] pairs as a UTF-8 form body, pairing the two arrays by index. values
     * must be at least as long as names; otherwise the index error is caught and null is returned.
     * Unlike fetchUrl, this method adds no device parameters to the URL.
     */
    public static String postForm(String url, String[] names, String[] values) {
        BufferedReader in = null;
        boolean done = false;
        String result = null;
        int attempts = 0;
        while (attempts < 1 && !done) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost request = new HttpPost(url);
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                for (int i = 0; i < names.length; i++) {
                    params.add(new BasicNameValuePair(names[i], values[i]));
                }
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                int timeoutConnection = 15000;
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutConnection);
                int timeoutSocket = 15000;
                HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeoutSocket);
                HttpResponse response = httpClient.execute(request);
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    response.getStatusLine().toString();
                }
                // The body is read whatever the status code, so a non-200 reply still returns its
                // text.
                result = EntityUtils.toString(response.getEntity());
                done = true;
            } catch (Exception e) {
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    done = true;
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Joins with '&' when the URL already contains '?', and with '?' otherwise. For example, a URL
     * ending in '?version_code=150' gets '&deviceId=...' appended. The values are inserted as-is
     * through String.format.
     */
    public static String buildRequestUrl(String url) {
        Context context = LaucherApplication.getInstance();
        if (url.indexOf("?") >= 0) {
            url = url + "&";
        } else {
            url = url + "?";
        }
        int root = DeviceUtils.getRootState();
        // The literal text 'wifi' or '2/3/4G' is sent; no finer network type is reported.
        String network = DeviceUtils.isWifiConnected(context) ? "wifi" : "2/3/4G";
        String ip = DeviceUtils.getIpAddress();
        String language = DeviceUtils.getLanguage(context);

        String params = String.format("deviceId=%s&root=%d&system=%s&version=%s&network=%s&ip=%s&language=%s&channel=%s&package=%s",
                DeviceUtils.getDeviceId(context), root, DeviceUtils.getSystemVersion(), DeviceUtils.getVersionName(context), network, ip, language, AppConfig.channel, context.getPackageName());
        return url + params;
    }
}
