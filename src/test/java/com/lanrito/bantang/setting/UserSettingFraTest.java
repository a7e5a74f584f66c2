/*
 * Builds MainHomeActivity under the real BanTangApp, with the API host pointed at a BackendServer,
 * and walks one account through the 我的 tab: logged out, logged in by SMS code, then deleted.
 * Robolectric only records the pages the app starts, so nextStarted checks each recorded intent's
 * class and the test builds that activity itself. Login reuses UserLoginActTest.sendCode. Each
 * step waits on the main looper until the account label shows the expected state.
 */
package com.lanrito.bantang.setting;

import static com.lanrito.bantang.host.MainLooper.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrito.bantang.R;
import com.lanrito.bantang.app.BanTangApp;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;
import com.lanrito.bantang.main.MainHomeActivity;
import com.lanrito.bantang.page.main.MainTabView;
import com.lanrito.bantang.page.main.tab.BtTabView;
import com.lanrito.bantang.page.setting.dieout.AccountDieOutActivity;
import com.lanrito.bantang.user.UserLoginAct;
import com.lanrito.bantang.user.UserLoginActTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The 我的 tab: the login entry, the user after an SMS login, 更多 -> 注销 -> deletion, logged out. */
@RunWith(RobolectricTestRunner.class)
// the manifest's Application, in a sandbox of its own (see StartPathTest)
@Config(application = BanTangApp.class, instrumentedPackages = "com.lanrito.bantang.setting")
public class UserSettingFraTest {

    private static final String MOBILE = "13800000003";

    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginShowsTheUserAndDeletionFromMoreLogsOut() throws Exception {
        server = BackendServer.start();
        NetworkHttpConfig.INSTANCE.setUrlHost(server.baseUrl(), false);

        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        MainTabView tabs = home.findViewById(R.id.mainTabView);
        // The third tab is 我的. Its tvAccount view appears only after the switch, hence the wait.
        tabs.onSingleTap((BtTabView) tabs.getChildAt(2));
        awaitMain(() -> home.findViewById(R.id.tvAccount) != null);
        TextView account = home.findViewById(R.id.tvAccount);
        assertEquals("登录", account.getText().toString());

        account.performClick();
        Activity login = Robolectric.buildActivity(UserLoginAct.class, nextStarted(UserLoginAct.class)).setup().get();
        // sendCode types MOBILE and waits until the server has sent it a code, which is then typed
        // into etCode.
        UserLoginActTest.sendCode(login, server, MOBILE);
        ((EditText) login.findViewById(R.id.etCode)).setText(server.sentSmsCode(MOBILE));
        login.findViewById(R.id.btnLogin).performClick();
        // The label must turn to 半糖用户0003, which ends in the last four digits of MOBILE.
        awaitMain(() -> login.isFinishing() && account.getText().toString().equals("半糖用户0003"));

        home.findViewById(R.id.tvMore).performClick();
        // tvForward in the 更多 dialog opens AccountDieOutActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvForward).performClick();
        Activity dieout = Robolectric.buildActivity(AccountDieOutActivity.class, nextStarted(AccountDieOutActivity.class)).setup().get();
        // The agreement label is tapped before next, and the confirm dialog's left button then
        // sends the deletion.
        dieout.findViewById(R.id.tvAgreeLabel).performClick();
        dieout.findViewById(R.id.tvNext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtnLeft).performClick();
        awaitMain(() -> dieout.isFinishing() && account.getText().toString().equals("登录"));
        // Exactly one cancellation request must reach the server.
        assertEquals(1, server.received("bantang/user/account/cancellation").size());
    }

    private static Intent nextStarted(Class<? extends Activity> type) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails at once if the next recorded start is a different page. If nothing was started,
        // started is null and the access throws.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }
}
