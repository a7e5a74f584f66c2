/*
 * Checks that NetworkTimeApi.syncTime brings NetworkTimeManager's offset from an hour off to
 * within 2 s of zero, using the Date header of a BackendServer that runs on this machine's clock.
 * setUp starts the server, points the network layer's URL host at it and initialises networking
 * before each test. tearDown stops the server.
 */
package com.ex.sdk.android.sqkbnetworktimeapi;

import static org.junit.Assert.assertTrue;

import com.ex.sdk.android.app.context.ExApplication;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.baselib.app.BanTangAppInitialize;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;
import com.lanrito.bantang.baselib.network.setup.NetworkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start-up time sync: the API host's Date header sets the offset between its clock and the device's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExApplication.class)
public class NetworkTimeApiTest {

    /**
     * 60 * 60 * 1000 ms.
     */
    private static final long HOUR = 3_600_000L;

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        BanTangAppInitialize.Companion.setApplication(RuntimeEnvironment.getApplication());
        NetworkHttpConfig.INSTANCE.setUrlHost(server.baseUrl(), false);
        NetworkConfig.INSTANCE.initNetwork(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stopping the server after every test lets the next setUp start a fresh one.
        server.stop();
    }

    @Test
    public void syncReplacesAStaleOffsetWithTheServersClock() throws Exception {
        NetworkTimeManager manager = NetworkTimeManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // The server time is recorded an hour ahead of the local time, so the offset starts near
        // +3,600,000 ms and only a real sync can bring it within 2 s.
        manager.setServerTime(now + HOUR, now);

        // The result is awaited by polling below, since the sync can finish after this call
        // returns.
        NetworkTimeApi.syncTime();

        // the stand-in runs on this machine's clock, so a synced offset is within the Date header's second
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls every 50 ms for at most 10 s, stopping early once the offset is within 2 s.
        while (Math.abs(manager.getOffsetMillis()) > 2_000 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue("offset " + manager.getOffsetMillis(), Math.abs(manager.getOffsetMillis()) <= 2_000);
        // With the offset near zero, the manager's corrected clock must agree with the device
        // clock to within 2 s as well.
        assertTrue(Math.abs(manager.currentTimeMillis() - System.currentTimeMillis()) <= 2_000);
    }
}
