/*
 * Builds DebugActivity under Robolectric and checks two of its entries. The app-info entry routes
 * through ARouter to DebugAppInfoActivity, whose list shows the saved account's user id and the
 * package name, and tapping a row copies its value to the clipboard. A long press on the host
 * entry switches the API host to one from the activity's host list. setUp hands the application to
 * BanTangAppInitialize, then initialises UserLoginManager and ARouter in that order before any
 * activity is built.
 */
package com.lanrito.bantang.page.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ex.android.accounts.UserLoginManager;
import com.ex.android.accounts.bean.Account;
import com.ex.sdk.android.app.context.ExApplication;
import com.lanrito.bantang.R;
import com.lanrito.bantang.baselib.app.BanTangAppInitialize;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The developer page (/app/debug) and its app-info list (/app/debug/appinfo). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExApplication.class)
public class DebugPagesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BanTangAppInitialize.Companion.setApplication(app);
        UserLoginManager.INSTANCE.init(app);
        ARouter.init(app);
    }

    @Test
    public void appInfoEntryOpensTheListOfAppFactsAndATapCopiesOne() throws InterruptedException {
        // The account is saved before DebugActivity is built, so the info page must later show
        // 10042 under user_id.
        Account account = new Account();
        account.setUserId("10042");
        account.setToken("token");
        UserLoginManager.INSTANCE.getBanTangAccount().saveAccount(account);
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();

        debug.findViewById(R.id.appInfo).performClick();
        // The route start arrives asynchronously, so each round idles the main looper, checks for
        // a started activity and sleeps 20 ms. After 100 rounds (about two seconds) without a
        // start, next stays null and the next line fails.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {   // ARouter's interceptors hand the start back to the main thread
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) Thread.sleep(20);
        }
        assertEquals(DebugAppInfoActivity.class.getName(), next.getComponent().getClassName());

        DebugAppInfoActivity info = Robolectric.buildActivity(DebugAppInfoActivity.class, next).setup().get();
        ListView list = info.getMListView();
        // Each row is a map with name and value keys. Indexing positions by name lets the checks
        // find a row whatever the list order is; a duplicate name would keep its last position.
        Map<String, Integer> rows = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.put(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get("name")), i);
        }
        assertEquals("10042", value(list, rows.get("user_id")));
        assertEquals(app.getPackageName(), value(list, rows.get("pkgName")));

        // performItemClick with a null view and id 0 still calls the list's item click listener
        // for that position, which must put the row's value on the clipboard.
        list.performItemClick(null, rows.get("pkgName"), 0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.getPackageName(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void longPressOnTheHostEntrySwitchesTheApiHost() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();

        // The long click must put one of getHOSTList's hosts into the et_input field and into
        // NetworkHttpConfig. The API host is checked with contains, not equality, so only the host
        // part of it is compared.
        debug.findViewById(R.id.saveHost).performLongClick();

        String host = ((EditText) debug.findViewById(R.id.et_input)).getText().toString();
        assertTrue(debug.getHOSTList().contains(host));
        assertTrue(NetworkHttpConfig.INSTANCE.getApiHost().contains(host));
    }

    /**
     * Reads the value key of the row map at position; String.valueOf turns a missing key into the
     * text null instead of throwing.
     */
    private static String value(ListView list, int position) {
        return String.valueOf(((Map<?, ?>) list.getAdapter().getItem(position)).get("value"));
    }
}
