/*
 * Drives UserLoginPresenter's phone-and-SMS-code login against a BackendServer that each test
 * starts on a free loopback port and stops afterwards. setUp points NetworkHttpConfig at that
 * server's base URL and initialises UserLoginManager and the network manager. It then installs
 * callbacks that store their results in fields, requests an SMS code, and waits on the main looper
 * until the reply arrives. Each test logs in with either the code the server recorded as sent or a
 * code that cannot match it. It waits until the success or error field is set, then asserts on
 * them.
 */
package com.lanrito.bantang.user.login;

import static com.lanrito.bantang.host.MainLooper.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.ex.android.accounts.UserLoginManager;
import com.ex.sdk.android.app.context.ExApplication;
import com.ex.sdk.android.network.GeminiNetworkManager;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;
import com.lanrito.bantang.user.bean.UserInfo;
import com.lanrito.bantang.user.login.callback.LoginCallback;
import com.lanrito.bantang.user.login.callback.RequestCallback2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Phone + SMS code login through UserLoginPresenter against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExApplication.class)
public class UserLoginPresenterTest {

    private static final String MOBILE = "13800000001";

    private BackendServer server;
    private final UserLoginPresenter presenter = new UserLoginPresenter();
    /**
     * Each of these stays null until its callback fires; the awaitMain conditions poll these
     * nulls.
     */
    private String smsReply;
    private UserInfo loggedIn;
    private Integer errorCode;
    private String errorMessage;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        UserLoginManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        // This must come after BackendServer.start, because the base URL carries the port chosen
        // when the server bound.
        NetworkHttpConfig.INSTANCE.setUrlHost(server.baseUrl(), false);
        GeminiNetworkManager.getInstance().init(RuntimeEnvironment.getApplication(), new GeminiNetworkClient.Builder().build());
        presenter.setCallback(new RequestCallback2() {
            @Override
            public void onRequestSuccess(String params) {
                smsReply = params;
            }

            @Override
            public void onRequestError(Throwable tr) {
                // A failed SMS send becomes an AssertionError instead of being recorded in a
                // field.
                throw new AssertionError(tr);
            }
        });
        presenter.setListener(new LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo user) {
                loggedIn = user;
            }

            @Override
            public void onLoginError(int errNo, String errMsg) {
                errorCode = errNo;
                errorMessage = errMsg;
            }
        });
        // Every test starts with a code already sent, so server.sentSmsCode has a value to return.
        presenter.sendSmsCode(MOBILE);
        awaitMain(() -> smsReply != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSentCodeLogsInAndGivesTheUserWithAToken() {
        presenter.login(MOBILE, server.sentSmsCode(MOBILE));
        // The condition waits for either outcome, so a failed login reaches the assertions instead
        // of leaving the wait hanging on loggedIn.
        awaitMain(() -> loggedIn != null || errorCode != null);

        assertNull(errorCode);
        assertEquals(MOBILE, loggedIn.getMobile());
        assertFalse(loggedIn.getUserId().isEmpty());
        assertTrue(loggedIn.toAccount().isLogin());
        // Checks the params of the first call the server recorded on the login path.
        assertEquals("1", server.received("bantang/user/login").get(0).params.get("auth_type"));
    }

    @Test
    public void aWrongCodeReachesTheErrorPathWithTheServersCodeAndMessage() {
        String sent = server.sentSmsCode(MOBILE);
        // Picks a code that is sure to differ from the sent one: if the server sent 000000 the
        // test uses 000001, otherwise it uses 000000.
        presenter.login(MOBILE, sent.equals("000000") ? "000001" : "000000");
        awaitMain(() -> loggedIn != null || errorCode != null);

        assertNull(loggedIn);
        assertNotNull(errorCode);
        // 1 is the envelope's success status_code, so this check requires errNo to carry a
        // different code, and also not -1.
        assertTrue(errorCode != 1 && errorCode != -1);
        assertEquals("验证码错误", errorMessage);
    }
}
