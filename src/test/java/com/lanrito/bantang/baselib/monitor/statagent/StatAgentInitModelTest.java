/*
 * Uploads a batch of stat events through the stat agent model to a local BackendServer and checks
 * what the server received. setUp starts the server, sets the application and initialises the
 * login manager. It then points the API and log hosts at the server's base URL and starts the
 * network manager. tearDown stops the server after each test.
 */
package com.lanrito.bantang.baselib.monitor.statagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ex.android.accounts.UserLoginManager;
import com.ex.sdk.android.app.context.ExApplication;
import com.ex.sdk.android.network.GeminiNetworkManager;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.baselib.app.BanTangAppInitialize;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The stat agent's upload as the app sets it up: a snappy batch to the log host's root. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExApplication.class)
public class StatAgentInitModelTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        BanTangAppInitialize.Companion.setApplication(RuntimeEnvironment.getApplication());
        UserLoginManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        NetworkHttpConfig.INSTANCE.setUrlHost(server.baseUrl(), false);
        // The log host is the server's base URL, so the events are counted by that server.
        NetworkHttpConfig.INSTANCE.setLogHost(server.baseUrl(), false);
        GeminiNetworkManager.getInstance().init(RuntimeEnvironment.getApplication(), new GeminiNetworkClient.Builder().build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aBatchOfEventsReachesTheLogHostAndCountsAsUploaded() {
        // Three entries go in, the middle one blank. The server is expected to count two events,
        // in their original order, and the call is expected to return true.
        boolean uploaded = new StatAgentInitModel().updateStatAgentLog(
                new ArrayList<>(Arrays.asList("{\"event\":\"app_start\"}", "", "{\"event\":\"app_awaken\"}")), true, 3);

        assertTrue(uploaded);
        assertEquals(2, server.statEvents().size());
        assertEquals("app_awaken", server.statEvents().get(1).getString("event"));
    }
}
