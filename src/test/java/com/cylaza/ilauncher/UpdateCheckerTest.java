/*
 * Drives UpdateChecker against local HTTP servers under Robolectric. It goes through the settings
 * screen's check-update button for an available update and for an up-to-date install, and calls
 * the checker directly with a callback for malformed answers and for an unreachable server. Each
 * test points the checker at its server through AppConfig.setServerBaseUrl before checking.
 * Results of direct checks are pushed into a blocking queue and taken with a timeout, so the test
 * waits for the answer.
 */
package com.cylaza.ilauncher;

import static com.taldatec.alauncher.activity.LauncherTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cylaza.ilauncher.server.AppServerStub;
import com.ixvivio.mobolauncherplus.R;
import com.sun.net.httpserver.HttpServer;
import com.taldatec.alauncher.activity.PreferenceActivity;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /**
     * Started only by tests that need it; tearDown stops it when present.
     */
    private AppServerStub server;
    private final BlockingQueue<Integer> results = new LinkedBlockingQueue<Integer>();
    /**
     * Each int result the checker reports is appended to the queue.
     */
    private final UpdateCallback callback = results::add;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void startServer(int latestCode) throws Exception {
        // The notes text is what the update dialog shows, and the APK link is what the confirm
        // button opens.
        server = new AppServerStub(latestCode, "9.9.9", "http://download.example/launcher.apk", "New icons, no null badges");
        server.start();
        AppConfig.setServerBaseUrl(server.getBaseUrl());
    }

    private static int installedCode() {
        return DeviceUtils.getVersionCode(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsCheckFindsUpdateAndConfirmOpensApk() throws Exception {
        // One above the installed code, so an update is reported.
        startServer(installedCode() + 1);
        PreferenceActivity activity = Robolectric.setupActivity(PreferenceActivity.class);
        activity.findViewById(R.id.check_update).performClick();
        // waitFor polls until the dialog exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New icons, no null badges", shadowOf(dialog).getMessage().toString());
        AppServerStub.Record request = server.getRecords().get(0);
        // The request sends the installed version code and the package name as query parameters.
        assertEquals(String.valueOf(installedCode()), request.query.get("version_code"));
        assertEquals(activity.getPackageName(), request.query.get("package"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper tasks so that the activity started by the click is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://download.example/launcher.apk", opened.getDataString());
    }

    @Test
    public void settingsCheckOnLatestVersionShowsToast() throws Exception {
        // The same code as the installed one means no update.
        startServer(installedCode());
        PreferenceActivity activity = Robolectric.setupActivity(PreferenceActivity.class);
        activity.findViewById(R.id.check_update).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.setting_latest_version), ShadowToast.getTextOfLatestToast());
        // No dialog is shown in this case.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachInvalidAnswerGivesResultInvalid() throws Exception {
        // Each answer in turn adds a field, but none is a complete update answer.
        String[] answers = {
                "not json",
                "{}",
                "{\"data\":{}}",
                "{\"data\":{\"is_latest\":false}}",
                "{\"data\":{\"is_latest\":false,\"version_name\":\"2.0\"}}",
                "{\"data\":{\"is_latest\":false,\"version_name\":\"2.0\",\"apk\":\"http://a.example/x.apk\"}}",
        };
        // A one-element array lets the handler lambda read the answer that the loop sets.
        final String[] answer = new String[1];
        // Port 0 lets the system choose a free port, read back through getAddress.
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fake.start();
        try {
            AppConfig.setServerBaseUrl("http://127.0.0.1:" + fake.getAddress().getPort());
            Context context = RuntimeEnvironment.getApplication();
            for (String a : answers) {
                answer[0] = a;
                UpdateChecker.getInstance().checkForUpdate(context, callback);
                // The answer text is the assertion message, so a failure names its case; poll
                // returns null if nothing arrives within 10 seconds.
                assertEquals(a, Integer.valueOf(UpdateChecker.RESULT_INVALID), results.poll(10, TimeUnit.SECONDS));
            }
        } finally {
            fake.stop(0);
        }
    }

    @Test
    public void noServerGivesNetworkError() throws Exception {
        int port;
        // Binds a free port and then closes it, so nothing is listening there when the check
        // connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AppConfig.setServerBaseUrl("http://127.0.0.1:" + port);
        UpdateChecker.getInstance().checkForUpdate(RuntimeEnvironment.getApplication(), callback);
        // The connection failure must come back as RESULT_NETWORK_ERROR within 20 seconds.
        assertEquals(Integer.valueOf(UpdateChecker.RESULT_NETWORK_ERROR), results.poll(20, TimeUnit.SECONDS));
    }
}
