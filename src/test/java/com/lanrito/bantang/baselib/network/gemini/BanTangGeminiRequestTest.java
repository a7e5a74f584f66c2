/*
 * Sends BanTangGeminiRequest calls to a local BackendServer and checks how each answer comes back
 * through the Rx stream that enqueue returns. A normal reply arrives as the parsed data bean, and
 * the server's record shows the request was signed. An upgrade status, a login status and any
 * other error status each end the stream with an error instead. setUp points the API host at the
 * server and starts the network manager, and tearDown stops the server after each test.
 */
package com.lanrito.bantang.baselib.network.gemini;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanrito.bantang.baselib.app.BanTangAppInitialize;
import com.lanrito.bantang.baselib.network.NeedLoginException;
import com.lanrito.bantang.user.UserLoginAct;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ex.android.accounts.UserLoginManager;
import com.ex.sdk.android.app.context.ExApplication;
import com.ex.sdk.android.network.GeminiNetworkManager;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.ex.sdk.android.network.http.model.HttpMethod;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.backend.Call;
import com.lanrito.bantang.baselib.network.NeedUpgradleException;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import io.reactivex.observers.TestObserver;

/** BanTangGeminiRequest against the backend stand-in: envelope, signing, error statuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExApplication.class)
public class BanTangGeminiRequestTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        UserLoginManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        NetworkHttpConfig.INSTANCE.setUrlHost(server.baseUrl(), false);
        GeminiNetworkManager.getInstance().init(RuntimeEnvironment.getApplication(), new GeminiNetworkClient.Builder().build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestReachesTheHostSignedAndComesBackAsTheDataBean() {
        TestObserver<Map> observer = new BanTangGeminiRequest().setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/init/config")
                .enqueue(Map.class)
                .test();

        // Waits until the stream completes or errors, since the reply may arrive on another
        // thread.
        observer.awaitTerminalEvent();
        observer.assertNoErrors();
        Map config = observer.values().get(0);
        // String.valueOf compares the value as text without depending on the type the map holds
        // for it.
        assertEquals("1", String.valueOf(config.get("argus_log_switch")));
        List<Call> calls = server.received("bantang/init/config");
        assertEquals(1, calls.size());
        // One call reached the server, and it carried a 32-character sign parameter that the
        // request added; the test never set it.
        assertEquals(32, calls.get(0).params.get("sign").length());
    }

    @Test
    public void upgradeStatusReachesTheErrorPathAsNeedUpgrade() {
        TestObserver<Map> observer = new BanTangGeminiRequest().setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/init/config")
                .addParam("app_version", "0.9.0")
                .enqueue(Map.class)
                .test();

        observer.awaitTerminalEvent();
        observer.assertError(NeedUpgradleException.class);
    }

    @Test
    public void otherStatusReachesTheErrorPath() {
        TestObserver<String> observer = new BanTangGeminiRequest().setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/user/push/report")
                .addParam("reg_id", "r1")
                .addParam("push_type", "99")
                .enqueue(String.class)
                .test();

        observer.awaitTerminalEvent();
        assertFalse(observer.errors().isEmpty());
        // Any error other than the upgrade one passes, and no value may be emitted before it.
        assertFalse(observer.errors().get(0) instanceof NeedUpgradleException);
        assertTrue(observer.values().isEmpty());
    }

    @Test
    public void loginStatusReachesTheErrorPathAndOpensTheLoginPage() throws InterruptedException {
        // Only this case sets the application and initialises ARouter, ahead of a request whose
        // login status is expected to open a page.
        BanTangAppInitialize.Companion.setApplication(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        TestObserver<Map> observer = new BanTangGeminiRequest().setHttpMethod(HttpMethod.POST)
                .setUrlPath("bantang/user/account/cancellation")
                .enqueue(Map.class)
                .test();

        observer.awaitTerminalEvent();
        observer.assertError(NeedLoginException.class);
        Intent started = null;
        // The login page may open after the error reaches the observer. The loop polls up to 100
        // times, 20 ms apart (about two seconds), and drains the main looper each time.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The activity started must be UserLoginAct.
        assertEquals(UserLoginAct.class.getName(), started.getComponent().getClassName());
    }
}
