/*
 * Runs the app's real start-up under Robolectric, with BanTangApp as the Application and a local
 * BackendServer serving as both the API host and the update host. It then drives SplashActivity,
 * its dialogs and the permission request through to MainHomeActivity. Requests answer on other
 * threads, so the helpers poll: awaitDialog and awaitStartedActivity idle the main looper for 50
 * ms and sleep 50 ms until their target appears, and fail after ten seconds. State kept between
 * launches within one test, such as consent, the device id and the stored update, is what lets the
 * later launch skip steps.
 */
package com.lanrito.bantang.page.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.ex.android.accounts.UserLoginManager;
import com.ex.android.accounts.bean.Account;
import com.ex.android.graymanager.bean.AppUpdate;
import com.ex.android.graymanager.http.ApiHost;
import com.ex.android.graymanager.prefs.AppUpdatePrefs;
import com.ex.sdk.android.clipboard.ClipboardUtil;
import com.ex.sdk.android.core.permissions.PermissionsPreposeTipDialog;
import com.lanrito.bantang.R;
import com.lanrito.bantang.app.BanTangApp;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;
import com.lanrito.bantang.baselib.privacy.PrivacyDialog;
import com.lanrito.bantang.gray.UpdateDialogAct;
import com.lanrito.bantang.home.HomeFragment;
import com.lanrito.bantang.main.MainHomeActivity;
import com.lanrito.bantang.page.collect.entrance.UserCollectFragment;
import com.lanrito.bantang.page.main.MainTabView;
import com.lanrito.bantang.page.main.tab.BtTabView;
import com.lanrito.bantang.search.viewer.SearchActivity;
import com.lanrito.bantang.setting.UserSettingFra;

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

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The start path as the manifest starts it (BanTangApp, then the launcher): the first launch asks
 * for privacy consent; agreeing leads through the device-id request (backend stand-in, which
 * knows no id of this device) and the phone-state prompt, granted, to the home page, whose three
 * tabs each show their fragment; a later launch skips the privacy dialog.
 */
@RunWith(RobolectricTestRunner.class)
// the manifest's Application; an instrumented package of its own gives this test a sandbox (class
// loader) of its own, so the start-up's process-wide singletons stay out of the other tests
@Config(application = BanTangApp.class, instrumentedPackages = "com.lanrito.bantang.app")
public class StartPathTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // NetworkHttpConfig and ApiHost are pointed at the same server, so both the app's API
        // calls and its update check are answered and recorded there.
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start();
        NetworkHttpConfig.INSTANCE.setUrlHost(server.baseUrl(), false);
        ApiHost.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstLaunchAsksForConsentThenHomeShowsEachTabAndLaterLaunchSkipsIt() throws Exception {
        // Fails if the sandbox built any Application class other than BanTangApp.
        assertEquals("the manifest's Application", BanTangApp.class.getName(), app.getApplicationInfo().className);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // shownPrivacyDialog idles the main looper first, so a dialog posted during setup is
        // showing before the search.
        PrivacyDialog privacy = shownPrivacyDialog();
        assertNotNull("the first launch shows the privacy dialog", privacy);

        privacy.findViewById(R.id.tvBtnAgree).performClick();
        // the backend knows no id of this device: the app asks for the phone state, the user
        // grants it, and the launch goes on
        PermissionsPreposeTipDialog prompt = (PermissionsPreposeTipDialog) awaitDialog(PermissionsPreposeTipDialog.class);
        prompt.findViewById(R.id.tvConfirm).performClick();
        // The confirm button leads to the system permission request. answerPermissions answers it
        // as granted, after which the splash starts the home activity and finishes.
        answerPermissions(splash.get(), PackageManager.PERMISSION_GRANTED);
        Intent home = awaitStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // logged in, so the collect tab opens without the login page
        Account account = new Account();
        account.setUserId("u-1");
        account.setToken("token-1");
        UserLoginManager.INSTANCE.getBanTangAccount().saveAccount(account);

        // The home activity is built from the intent the splash sent, so it gets the same extras
        // as a real start.
        MainHomeActivity activity = Robolectric.buildActivity(MainHomeActivity.class, home).setup().get();
        MainTabView tabs = activity.findViewById(R.id.mainTabView);
        // Three tab views. Tapping index 1, then 2, then 0 must show the collect, settings and
        // home fragments in turn, and idle lets each fragment transaction run before shownFragment
        // looks.
        assertEquals(3, tabs.getChildCount());
        idle();
        assertTrue(shownFragment(activity) instanceof HomeFragment);
        tabs.onSingleTap((BtTabView) tabs.getChildAt(1));
        idle();
        assertTrue(shownFragment(activity) instanceof UserCollectFragment);
        tabs.onSingleTap((BtTabView) tabs.getChildAt(2));
        idle();
        assertTrue(shownFragment(activity) instanceof UserSettingFra);
        tabs.onSingleTap((BtTabView) tabs.getChildAt(0));
        idle();
        assertTrue(shownFragment(activity) instanceof HomeFragment);

        // a later launch goes past the privacy step at once (still without a device id: the prompt)
        ShadowDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Consent from the first launch is kept, so this launch must reach the phone-state prompt.
        // Waiting for the prompt first ensures the splash has passed the point where the privacy
        // dialog would appear.
        awaitDialog(PermissionsPreposeTipDialog.class);
        assertNull("a later launch shows no privacy dialog", shownPrivacyDialog());
    }

    /**
     * A device with its own id (ANDROID_ID): the first launch keeps it and the update check
     * reaches the stand-in with it; the second launch goes straight to home, which offers the
     * stand-in's newer version, and a bantang:// link copied in between opens its page.
     */
    @Test
    @Config(instrumentedPackages = "com.lanrito.bantang.page.splash") // a sandbox of its own
    public void deviceOwnIdIsKeptSoTheSecondLaunchGoesHomeOffersTheUpdateAndOpensACopiedLink() throws Exception {
        // Robolectric's secure settings take this ANDROID_ID, so the app finds a device id of its
        // own and the phone-state prompt must not appear.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c27e1b04d86");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shownPrivacyDialog().findViewById(R.id.tvBtnAgree).performClick();
        Intent home = awaitStartedActivity();
        assertEquals("no phone-state prompt", MainHomeActivity.class.getName(), home.getComponent().getClassName());
        // The update check runs in the background. The loop polls AppUpdatePrefs until it holds an
        // update with id 7, idling the main looper and sleeping 50 ms per round, for at most ten
        // seconds.
        long end = System.currentTimeMillis() + 10_000;
        AppUpdate update;
        while ((update = AppUpdatePrefs.INSTANCE.init(app).getAppUpdate()) == null || update.getId() != 7) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The first update-check request must carry the ANDROID_ID set above as device_id.
        assertEquals("5f3a9c27e1b04d86", server.received("gray-task/info").get(0).params.get("device_id"));
        // The first home is created, then the splash is taken down and the home paused and
        // stopped, which is the order a user leaving the app from home produces.
        ActivityController<MainHomeActivity> first = Robolectric.buildActivity(MainHomeActivity.class, home).setup();
        splash.pause().stop().destroy();
        first.pause().stop(); // the user leaves the app
        idle();
        ClipboardUtil.INSTANCE.copyText(app, "bantang://m.router.example/search/home?show_word=口红");
        // Drains every recorded start, so awaitStartedActivity below sees only the starts of the
        // second launch.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the first home's starts (its update offer) are behind the user now
        }

        ShadowDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The second launch must start both home and search, in either order, hence the two waits
        // and containsAll. No dialog may be shown, so neither the privacy dialog nor the
        // phone-state prompt appears.
        List<String> opened = Arrays.asList(awaitStartedActivity().getComponent().getClassName(),
                awaitStartedActivity().getComponent().getClassName());
        assertTrue(opened.toString(), opened.containsAll(Arrays.asList(MainHomeActivity.class.getName(), SearchActivity.class.getName())));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // A fresh home built from the first home intent must start UpdateDialogAct at once,
        // offering the stored update.
        Robolectric.buildActivity(MainHomeActivity.class, home).setup();
        assertEquals(UpdateDialogAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The system's answer to the app's open permission request, the same for every permission. */
    private void answerPermissions(Activity asking, int result) throws InterruptedException {
        // The app's permission request arrives as an activity start with
        // ACTION_REQUEST_PERMISSIONS, and its names extra lists what was asked for.
        Intent request = awaitStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One result per requested name, all set to result. With GRANTED, the names are also
        // granted on the shadow application so later permission checks pass. receiveResult then
        // delivers the names and results back to the asking activity.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(names);
        }
        shadowOf(asking).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * Returns the first recorded dialog of the type that is still showing. Each round advances the
     * main looper's clock by 50 ms and sleeps 50 ms of real time, so work from background threads
     * can post back; after ten seconds the assertion fails.
     */
    private static Dialog awaitDialog(Class<? extends Dialog> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    return d;
                }
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Returns null when no privacy dialog is showing, which the later-launch check relies on.
     */
    private static PrivacyDialog shownPrivacyDialog() {
        idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PrivacyDialog && d.isShowing()) {
                return (PrivacyDialog) d;
            }
        }
        return null;
    }

    /** The one fragment of the home container that is added and not hidden. */
    private static Fragment shownFragment(MainHomeActivity activity) {
        // Only fragments placed in flMainFraContainer count, so fragments in other containers are
        // ignored. A second shown match fails at once, and no match gives null.
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.flMainFraContainer) {
                assertNull("one tab fragment is shown at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    /** The next activity the app starts, waiting while its requests answer. */
    private Intent awaitStartedActivity() throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so each call yields each start
        // only once. Ten seconds without a start fails.
        long end = System.currentTimeMillis() + 10_000;
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return started;
    }

    /**
     * Runs every task already due on the main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
