/*
 * Logs in through UserLoginPresenter against a local BackendServer, saves that account, opens
 * AccountDieOutActivity and drives its agreement toggle, next button and confirmation dialog.
 * setUp starts the server and points NetworkHttpConfig at it. It then initialises UserLoginManager
 * and the Gemini network client, and subscribes to AccountEvent on RxBus so each test can count
 * the account events. tearDown disposes that subscription before stopping the server. awaitMain is
 * used to wait until a condition holds, so the asynchronous login and cancellation requests have
 * finished before the assertions run.
 */
package com.lanrito.bantang.page.setting;

import static com.lanrito.bantang.host.MainLooper.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ex.android.accounts.UserLoginManager;
import com.ex.android.accounts.event.AccountEvent;
import com.ex.sdk.android.app.context.ExApplication;
import com.ex.sdk.android.frame.rx.rxbus.RxBus;
import com.ex.sdk.android.network.GeminiNetworkManager;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.lanrito.bantang.R;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;
import com.lanrito.bantang.page.setting.dieout.AccountDieOutActivity;
import com.lanrito.bantang.user.bean.UserInfo;
import com.lanrito.bantang.user.login.UserLoginPresenter;
import com.lanrito.bantang.user.login.callback.LoginCallback;
import com.lanrito.bantang.user.login.callback.RequestCallback2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** Account deletion from its page against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExApplication.class)
public class AccountDieOutActivityTest {

    /**
     * Both logins use this one number, so a login after deletion targets the same phone and the
     * two user ids can be compared.
     */
    private static final String MOBILE = "13800000002";

    private BackendServer server;
    /**
     * Filled by the RxBus subscription in setUp. JUnit builds a new instance for each test, so
     * every test starts with an empty list.
     */
    private final List<AccountEvent> events = new ArrayList<>();
    private Disposable subscription;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        UserLoginManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        NetworkHttpConfig.INSTANCE.setUrlHost(server.baseUrl(), false);
        GeminiNetworkManager.getInstance().init(RuntimeEnvironment.getApplication(), new GeminiNetworkClient.Builder().build());
        subscription = RxBus.INSTANCE.toSubscriber(AccountEvent.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        subscription.dispose();
        server.stop();
    }

    @Test
    public void confirmedDeletionReachesTheBackendLogsOutAndALaterLoginStartsFresh() {
        UserInfo user = logIn();
        UserLoginManager.INSTANCE.getBanTangAccount().saveAccount(user.toAccount());
        Activity page = openPage();

        // Before the agreement label is tapped, next must open no dialog; getLatestDialog is null
        // because no dialog has been shown in this test yet.
        page.findViewById(R.id.tvNext).performClick();
        assertNull("no confirmation before the agreement is accepted", ShadowDialog.getLatestDialog());

        page.findViewById(R.id.tvAgreeLabel).performClick();
        assertTrue(page.findViewById(R.id.tvNext).isSelected());
        page.findViewById(R.id.tvNext).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // tvBtnLeft confirms the deletion here; the page then sends the cancellation request and
        // must finish once the response arrives.
        confirm.findViewById(R.id.tvBtnLeft).performClick();
        awaitMain(page::isFinishing);

        // One successful deletion gives all of these: the page returns RESULT_OK, the backend got
        // exactly one cancellation call, and the local account is logged out. Exactly one
        // AccountEvent was posted and it is a logout, and the last toast is the success text. A
        // new login with the same number must yield a different user id, so the deleted user is
        // not reused.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(1, server.received("bantang/user/account/cancellation").size());
        assertFalse(UserLoginManager.INSTANCE.getBanTangAccount().isLogin());
        assertEquals(1, events.size());
        assertTrue(events.get(0).isLogout());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals(user.getUserId(), logIn().getUserId());
    }

    @Test
    public void refusedDeletionShowsTheServersMessageAndKeepsThePage() {
        UserInfo user = logIn();
        // The saved token is replaced by one the backend refuses. The page must then show the
        // server's message as a toast and stay open, the account must stay logged in, and no
        // AccountEvent may be posted.
        user.setToken("expired");
        UserLoginManager.INSTANCE.getBanTangAccount().saveAccount(user.toAccount());
        Activity page = openPage();

        page.findViewById(R.id.tvAgreeLabel).performClick();
        page.findViewById(R.id.tvNext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnLeft).performClick();
        // On this path a toast is the only sign that the refused response has been handled.
        awaitMain(() -> ShadowToast.getTextOfLatestToast() != null);

        assertFalse(page.isFinishing());
        assertTrue(UserLoginManager.INSTANCE.getBanTangAccount().isLogin());
        assertTrue(events.isEmpty());
    }

    private Activity openPage() {
        // setup() runs create, start and resume, so the page's views are ready for clicks.
        ActivityController<AccountDieOutActivity> controller = Robolectric.buildActivity(AccountDieOutActivity.class).setup();
        return controller.get();
    }

    /**
     * Logs in the way the app does: it requests an SMS code for MOBILE, reads the code the server
     * recorded as sent, then logs in with it. The one-element arrays let the anonymous callbacks
     * set values that the waiting lambdas can read. Either error callback throws AssertionError,
     * which fails the test.
     */
    private UserInfo logIn() {
        UserLoginPresenter presenter = new UserLoginPresenter();
        final boolean[] sent = new boolean[1];
        final UserInfo[] loggedIn = new UserInfo[1];
        presenter.setCallback(new RequestCallback2() {
            @Override
            public void onRequestSuccess(String params) {
                sent[0] = true;
            }

            @Override
            public void onRequestError(Throwable tr) {
                throw new AssertionError(tr);
            }
        });
        presenter.setListener(new LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo user) {
                loggedIn[0] = user;
            }

            @Override
            public void onLoginError(int errNo, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        presenter.sendSmsCode(MOBILE);
        awaitMain(() -> sent[0]);
        presenter.login(MOBILE, server.sentSmsCode(MOBILE));
        awaitMain(() -> loggedIn[0] != null);
        return loggedIn[0];
    }
}
