/*
 * Runs the phone-and-code login against a BackendServer under UserTestApp. setUp resets the
 * account store and points requests at the server. It then asks UserLoginHelper to log in with a
 * listener that sets loginSucceeded, builds the UserLoginAct it started, and sends a code for
 * MOBILE. Each test then types a code and presses login. sendCode is public and static so that
 * UserSettingFraTest can drive the same page.
 */
package com.lanrito.bantang.user;

import static com.lanrito.bantang.host.MainLooper.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ex.android.accounts.UserLoginManager;
import com.ex.android.accounts.bean.Account;
import com.ex.android.accounts.account.bantang.OneKeyLoginListener;
import com.ex.sdk.android.network.GeminiNetworkManager;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;
import com.lanrito.bantang.usercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The login job on its pages: phone number on the keypad, code request, the sent code, logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserTestApp.class)
public class UserLoginActTest {

    private static final String MOBILE = "13800000002";

    private BackendServer server;
    private ActivityController<UserLoginAct> controller;
    private UserLoginAct page;
    /**
     * Set only by the login listener, so it proves the caller is told of a success.
     */
    private boolean loginSucceeded;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = BackendServer.start();
        UserLoginManager.INSTANCE.init(app);
        // The account store outlives one test's application: start logged out.
        UserLoginManager.INSTANCE.getBanTangAccount().saveAccount(new Account());
        NetworkHttpConfig.INSTANCE.setUrlHost(server.baseUrl(), false);
        GeminiNetworkManager.getInstance().init(app, new GeminiNetworkClient.Builder().build());

        // Not logged in and no operator one-key login here: the phone + SMS code page opens.
        UserLoginHelper.login(app, null, new OneKeyLoginListener() {
            @Override
            public void onLoginSuccess() {
                loginSucceeded = true;
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        // The helper must have started UserLoginAct; the recorded intent is then built by hand.
        assertEquals(UserLoginAct.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(UserLoginAct.class, started).setup();
        page = controller.get();
        // Idling after setup lets the page finish its posted work before the keypad is used.
        shadowOf(Looper.getMainLooper()).idle();

        sendCode(page, server, MOBILE);
    }

    /** Types the number on the login page's keypad and asks for a code, until the code page shows it. */
    public static void sendCode(Activity page, BackendServer server, String mobile) {
        for (char digit : mobile.toCharArray()) {
            // Each digit is pressed on the on-screen keypad, in order.
            clickKey(page.findViewById(R.id.viewKeyboard), String.valueOf(digit));
        }
        // The phone field groups digits 3-4-4: 13800000002 shows as "138 0000 0002".
        assertEquals(mobile.replaceFirst("(...)(....)", "$1 $2 "), ((TextView) page.findViewById(R.id.etPhone)).getText().toString());
        page.findViewById(R.id.btnNext).performClick();
        // Waits until the server holds a code for this number and the code page shows the number.
        awaitMain(() -> server.sentSmsCode(mobile) != null
                && ((TextView) page.findViewById(R.id.tvPhone)).getText().toString().contains(mobile));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSentCodeLogsInAndClosesThePage() {
        enterCodeAndLogin(server.sentSmsCode(MOBILE));
        // A correct code finishes the page.
        awaitMain(() -> page.isFinishing());

        assertTrue(UserLoginManager.INSTANCE.getBanTangAccount().isLogin());
        assertTrue(loginSucceeded);
        // The first login request must carry the number typed on the keypad.
        assertEquals(MOBILE, server.received("bantang/user/login").get(0).params.get("mobile"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStaysLoggedOut() {
        String sent = server.sentSmsCode(MOBILE);
        // Picks a code certain to differ from the one sent: 000000, or 000001 when 000000 was
        // sent.
        enterCodeAndLogin(sent.equals("000000") ? "000001" : "000000");
        // String.valueOf turns a missing toast into "null", so the wait keeps polling until the
        // server's message is shown.
        awaitMain(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertFalse(page.isFinishing());
        assertFalse(UserLoginManager.INSTANCE.getBanTangAccount().isLogin());
        assertFalse(loginSucceeded);
        // After the failure the login button is clickable again for another try.
        assertTrue(page.findViewById(R.id.btnLogin).isClickable());
    }

    private void enterCodeAndLogin(String code) {
        ((EditText) page.findViewById(R.id.etCode)).setText(code);
        page.findViewById(R.id.btnLogin).performClick();
    }

    private static void clickKey(View view, String key) {
        // The search doesn't stop at the first match, so a key shown twice would be pressed twice.
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickKey(((ViewGroup) view).getChildAt(i), key);
            }
        }
    }
}
