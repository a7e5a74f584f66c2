/*
 * Drives the app's HTTP monitor end to end against a local backend. setUp points API calls at the
 * backend's base URL and monitor logs at the same server under another host name, then each test
 * calls through the app's client and reads back what the log host received. uploadedLogs forces
 * stored logs out by idling the main looper and calling postCache until the expected count has
 * arrived, so the assertions only run after an upload. The tests check each log's host, path, HTTP
 * code, body status code and network type, and that calls to the log host are not logged.
 */
package com.lanrito.bantang.baselib.network.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ex.android.accounts.UserLoginManager;
import com.ex.sdk.android.app.context.ExApplication;
import com.ex.sdk.android.network.GeminiNetworkManager;
import com.ex.sdk.android.network.http.model.HttpMethod;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.baselib.app.BanTangAppInitialize;
import com.lanrito.bantang.baselib.monitor.httplog.HttpMonitorManager;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest;
import com.lanrito.bantang.baselib.network.setup.NetworkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP monitor as the app starts it: every call of the app's client is timed and logged, the logs
 * are stored and uploaded in batches to the log host (here the stand-in under the name "localhost",
 * the API host being the stand-in under "127.0.0.1").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExApplication.class)
public class HttpMonitorTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for each test, so received() and monitorLogs() hold only what this test
        // caused; tearDown stops it.
        server = BackendServer.start();
        // a device on Wi-Fi: the network type goes into each log (Robolectric's default network has no type name)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        // The log's networkType is asserted below as lower-case "wifi", although the name set here
        // is "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        BanTangAppInitialize.Companion.setApplication(RuntimeEnvironment.getApplication());
        UserLoginManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        NetworkHttpConfig.INSTANCE.setUrlHost(server.baseUrl(), false);
        // Both hosts reach the one backend and differ only in host name, so API calls and log
        // uploads can be told apart by host.
        NetworkHttpConfig.INSTANCE.setLogHost(server.baseUrl().replace("127.0.0.1", "localhost"), false);
        NetworkConfig.INSTANCE.initNetwork(RuntimeEnvironment.getApplication());
        HttpMonitorManager.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anApiCallReachesTheLogHostAsAMonitorLog() throws Exception {
        // A signed GET through the app's request class; its log must keep the query with its sign
        // parameter.
        new BanTangGeminiRequest().setHttpMethod(HttpMethod.GET).setUrlPath("bantang/init/config").execute(Map.class);

        // uploadedLogs(1) fails if more than one log arrives, so the upload to the log host must
        // not produce a log of its own.
        JSONObject log = uploadedLogs(1).get(0);
        assertEquals("127.0.0.1", log.getString("host"));
        assertEquals("/bantang/init/config", log.getString("path"));
        assertEquals("200", log.getString("responseCode"));
        // statusCode comes from the envelope in the response body, not from the HTTP status; this
        // endpoint answers 1.
        assertEquals("1", log.getString("statusCode"));
        assertEquals("wifi", log.getString("networkType"));
        assertTrue(log.getJSONObject("eventMap").getString("query").contains("sign="));
        // Exactly one upload request reached the log host, carrying the single log.
        assertEquals(1, server.received("log/http/monitor").size());
    }

    @Test
    public void statusCodeComesFromTheBodyAndFailuresAreLoggedAndRethrown() throws Exception {
        String base = server.baseUrl();
        // HTTP 200 whose body carries status 400: the log keeps both values, responseCode 200 and
        // statusCode 400.
        call(base + "bantang/user/push/report?push_type=1").close();   // envelope 400 in an HTTP 200
        // A response with no envelope, so its statusCode is logged as -1.
        call(base + "img/a.png").close();                               // no envelope
        // A call to the log host is not logged, which is why only three logs are awaited below.
        call(base.replace("127.0.0.1", "localhost") + "bantang/init/config").close();   // the log host: not logged
        int closedPort;
        // Binds a free port and closes the socket at once, leaving a port where nothing listens,
        // so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The monitor must log the failure and still pass the IOException on to the caller.
        try {
            call("http://127.0.0.1:" + closedPort + "/refused").close();
            fail("the connection failure reaches the caller");
        } catch (IOException expected) {
        }

        // Logs can arrive in any order, so they are keyed by path. Two logs with the same path
        // would collapse into one entry, and the size check at the end would catch that.
        Map<String, JSONObject> byPath = new HashMap<>();
        for (JSONObject log : uploadedLogs(3)) {
            byPath.put(log.getString("path"), log);
        }
        assertEquals("200", byPath.get("/bantang/user/push/report").getString("responseCode"));
        assertEquals("400", byPath.get("/bantang/user/push/report").getString("statusCode"));
        assertEquals("-1", byPath.get("/img/a.png").getString("statusCode"));
        // A refused connection gets no HTTP response, and its log records -11 as the responseCode.
        assertEquals("-11", byPath.get("/refused").getString("responseCode"));
        assertFalse(byPath.containsKey("/bantang/init/config"));
        assertEquals(3, byPath.size());
    }

    /**
     * Calls the app's shared client directly, so these requests skip BanTangGeminiRequest and
     * still have to be logged.
     */
    private static Response call(String url) throws IOException {
        return GeminiNetworkManager.Companion.getGeminiNetworkClient().newCall(new Request.Builder().url(url).build()).execute();
    }

    /** Flushes the stored logs until the log host holds at least count of them (30 s at most). */
    private List<JSONObject> uploadedLogs(int count) throws InterruptedException {
        // Polls every 50 ms, each round running pending main-looper work and asking the monitor to
        // post its cache. It stops once count logs have arrived or after 30 s.
        long deadline = System.currentTimeMillis() + 30_000;
        while (server.monitorLogs().size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            HttpMonitorManager.INSTANCE.getHttpMonitor().postCache();
            Thread.sleep(50);
        }
        // Once the count is reached, one more flush with pauses around it lets any extra log
        // arrive. The exact-count assertion therefore catches logs that should not exist, not only
        // a shortage.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        HttpMonitorManager.INSTANCE.getHttpMonitor().postCache();
        Thread.sleep(300);
        List<JSONObject> logs = server.monitorLogs();
        assertEquals(count, logs.size());
        return logs;
    }
}
