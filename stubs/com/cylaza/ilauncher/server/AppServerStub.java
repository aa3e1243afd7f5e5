/*
 * Stand-in for the app's server (the AppConfig addresses): a small HTTP server on 127.0.0.1
 * answering the upgrade check from the version it was started with, and recording the device
 * report and usage upload it receives.
 */
package com.cylaza.ilauncher.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServerStub {

    public static final String UPGRADE_PATH = "/api/ilaucherclient/upgrade/";
    public static final String UPLOAD_PATH = "/ilaucher/";
    public static final String REPORT_PATH = "/ilaucher_appcategory/";

    /** One request as received: its path, query parameters and form fields. */
    public static class Record {
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;

        Record(String path, Map<String, String> query, Map<String, String> form) {
            this.path = path;
            this.query = query;
            this.form = form;
        }
    }

    private final int latestVersionCode;
    private final String latestVersionName;
    private final String apkUrl;
    private final String upgradeInfo;
    private final List<Record> records = new ArrayList<Record>();
    private HttpServer server;

    public AppServerStub(int latestVersionCode, String latestVersionName, String apkUrl, String upgradeInfo) {
        this.latestVersionCode = latestVersionCode;
        this.latestVersionName = latestVersionName;
        this.apkUrl = apkUrl;
        this.upgradeInfo = upgradeInfo;
    }

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** "http://127.0.0.1:port", for AppConfig.setServerBaseUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<Record> getRecords() {
        return new ArrayList<Record>(records);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = parse(readBody(exchange.getRequestBody()));
        synchronized (this) {
            records.add(new Record(path, query, form));
        }
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            if (UPGRADE_PATH.equals(path)) {
                Integer clientCode = parseInt(query.get("version_code"));
                if (clientCode == null) {
                    status = 400;
                    answer.put("message", "version_code missing");
                } else {
                    JSONObject data = new JSONObject();
                    boolean latest = clientCode >= latestVersionCode;
                    data.put("is_latest", latest);
                    if (!latest) {
                        data.put("version_name", latestVersionName);
                        data.put("apk", apkUrl);
                        data.put("upgrade_info", upgradeInfo);
                    }
                    answer.put("data", data);
                }
            } else if (UPLOAD_PATH.equals(path) || REPORT_PATH.equals(path)) {
                answer.put("message", "OK");
            } else {
                status = 404;
                answer.put("message", "not found");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Integer parseInt(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    /** Parses "a=1&b=2" (URL-encoded) into an ordered map; later duplicates win. */
    private static Map<String, String> parse(String encoded) throws UnsupportedEncodingException {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (encoded == null || encoded.isEmpty()) {
            return result;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return result;
    }
}
