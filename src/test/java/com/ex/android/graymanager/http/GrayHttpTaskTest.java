/*
 * Each test starts a local BackendServer, points ApiHost at it, sets up Gemini networking and
 * turns on HttpTask offline mode. check sends one update request for a device and then pumps the
 * main looper until a callback has settled things or 10 s have passed. The first test checks the
 * update a gray device gets, that it is saved to AppUpdatePrefs, and the parameters the server
 * received. The second aims at an address where nothing listens and checks the empty result, the
 * error code and that nothing was saved.
 */
package com.ex.android.graymanager.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ex.android.graymanager.bean.AppUpdate;
import com.ex.android.graymanager.bean.GrayHttpConfig;
import com.ex.android.graymanager.callback.GrayHttpCallback;
import com.ex.android.graymanager.prefs.AppUpdatePrefs;
import com.ex.android.http.task.HttpTask;
import com.ex.sdk.android.network.GeminiNetworkManager;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.backend.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The update check: GrayHttpTask in offline mode (HttpTask -> Gemini -> OkHttp) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GrayHttpTaskTest {

    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private AppUpdate result;
    private Integer failedCode;
    /**
     * These fields are filled only by the callback; JUnit makes a new instance for each test, so
     * every test starts from null and false.
     */
    private boolean resultCalled;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        ApiHost.setBaseUrl(server.baseUrl());
        GeminiNetworkManager.getInstance().init(context, new GeminiNetworkClient.Builder().build());
        HttpTask.setOfflineMode(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void check(String deviceId) throws InterruptedException {
        GrayHttpConfig config = new GrayHttpConfig();
        config.setAppName("bantang");
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        params.put("client_id", "1");
        // The params are set on the shared INSTANCE, so they stay in place for later calls until
        // they are set again.
        GrayHttpTask.INSTANCE.setHttpTaskParams(params);
        GrayHttpTask.INSTANCE.executeGrayConfigHttpTask(context, config, new GrayHttpCallback() {
            @Override
            public void onAppInfoResult(AppUpdate appUpdate) {
                resultCalled = true;
                result = appUpdate;
            }

            @Override
            public void onAppInfoFailed(int errorCode) {
                failedCode = errorCode;
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        // Stops on a failure code, a non-null result or the 10 s limit; a null result alone does
        // not end the wait, because the failing path reports an empty result before the code.
        while (failedCode == null && (!resultCalled || result == null) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Robolectric runs main-looper tasks only when the test idles the looper, so each pass
            // drains it to let posted callbacks run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void grayDeviceGetsTheUpdateAndItIsStored() throws Exception {
        check("D-gray-001");

        assertNotNull(result);
        assertEquals(7, result.getId());
        assertEquals("9.9.0", result.getUpdate_version());
        assertTrue(result.isUpdateEnable());
        // The update URL is built on the server's own base URL, not on a fixed host.
        assertTrue(result.getUpdate_url().startsWith(server.baseUrl()));
        // A new AppUpdatePrefs read returning the same id shows the result was saved.
        assertEquals(7, AppUpdatePrefs.INSTANCE.init(context).getAppUpdate().getId());
        // Exactly one request, carrying the app name from the config as app_name and the device id
        // from the params.
        List<Call> calls = server.received("gray-task/info");
        assertEquals(1, calls.size());
        assertEquals("bantang", calls.get(0).params.get("app_name"));
        assertEquals("D-gray-001", calls.get(0).params.get("device_id"));
    }

    @Test
    public void failedCheckReportsTheCodeAfterAnEmptyResult() throws Exception {
        // A server that is started and then stopped leaves a base URL with nothing listening on
        // it, so the request cannot connect.
        BackendServer down = BackendServer.start();
        ApiHost.setBaseUrl(down.baseUrl());
        down.stop();
        check("D-gray-001");

        assertTrue(resultCalled);
        assertEquals(null, result);
        assertNotNull(failedCode);
        // Nothing is saved on failure, so the stored update reads back with id 0.
        assertEquals(0, AppUpdatePrefs.INSTANCE.init(context).getAppUpdate().getId());
    }
}
