/*
 * Runs UploadInfoThread on the test thread against two servers, and checks that the report_time
 * preference stays unset after each run. One is a local HTTP server that answers status 200 with
 * message ERROR. The other is a port with nothing listening on it. A successful upload is covered
 * elsewhere.
 */
package com.taldatec.alauncher.activity;

import static org.junit.Assert.assertEquals;

import com.cylaza.ilauncher.AppConfig;
import com.cylaza.ilauncher.DeviceUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The upload's report time is stored only on an "OK" answer (the accepted case: LauncherTest). */
@RunWith(RobolectricTestRunner.class)
public class UploadInfoThreadTest {

    @Test
    public void reportTimeIsNotStoredWithoutAnOkAnswer() throws Exception {
        // Port 0 lets the system choose a free port on the loopback address; the real port is read
        // back when the URL is built.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"message\":\"ERROR\"}".getBytes("UTF-8");
            // The status is 200, so only the message in the body marks the answer as not OK.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        int closedPort;
        // The socket only reserves a free port number and is closed again at once, so connecting
        // to that port is expected to be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The activity is built but not set up; it serves only as the context for preferences.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).get();
        try {
            String[] bases = {"http://127.0.0.1:" + refusing.getAddress().getPort(), "http://127.0.0.1:" + closedPort};
            for (String base : bases) {
                AppConfig.setServerBaseUrl(base);
                // run() is called directly rather than start(), so the upload has finished before
                // the preference is read.
                new UploadInfoThread(launcher).run();
                // The base URL is the failure message, naming which case stored a time; the null
                // default means the key is absent.
                assertEquals(base, null, DeviceUtils.getStringPref(launcher, "report_time", null));
            }
        } finally {
            // The finally block stops the server even when an assert fails; 0 means no wait for
            // exchanges still running.
            refusing.stop(0);
        }
    }
}
