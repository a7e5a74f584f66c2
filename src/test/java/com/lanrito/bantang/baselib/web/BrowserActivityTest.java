/*
 * Opens BrowserActivity through RouterManager.startWebActivty and checks the page: the link loaded
 * in its ExWebView, the title bar text, JS bridge calls answered back into the page, a link the
 * page asks for routed again, and a file chooser filled from a picked picture. setUp starts a
 * local backend and initialises the app's network, ARouter and the web view pool; tearDown stops
 * the backend. openedPage waits for the intent the router starts and builds the activity from it.
 * find and withText search the view tree depth first for a view by class or by exact text.
 */
package com.lanrito.bantang.baselib.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.ex.android.accounts.UserLoginManager;
import com.ex.sdk.android.app.context.ExApplication;
import com.ex.sdk.android.network.GeminiNetworkManager;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.ex.sdk.android.network.http.model.HttpMethod;
import com.lanrito.bantang.backend.BackendServer;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest;
import com.lanrito.bantang.baselib.router.RouterManager;
import com.valrabex.web.base.ExWebView;
import com.valrabex.web.base.WVJBWebView;
import com.valrabex.web.pool.WebViewPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.observers.TestObserver;

/** The in-app web page: a link opened through the router loads in it, and the page's JS calls reach the app's handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExApplication.class)
public class BrowserActivityTest {

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start();
        UserLoginManager.INSTANCE.init(app);
        NetworkHttpConfig.INSTANCE.setUrlHost(server.baseUrl(), false);
        // The network manager is initialised with a plain client after the URL host has been set.
        GeminiNetworkManager.getInstance().init(app, new GeminiNetworkClient.Builder().build());
        ARouter.init(app);
        // The web view pool is given the application before any BrowserActivity is built.
        WebViewPool.getInstance().init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The page the router opens: waits out ARouter's interceptors, which hand the start to the main thread. */
    private BrowserActivity openedPage() throws InterruptedException {
        Intent started = null;
        // Up to 100 rounds, about 2 s, idling before each read so a start posted to the main
        // looper is seen; it sleeps only while nothing has started.
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) Thread.sleep(20);
        }
        assertNotNull("no page started", started);
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the started intent itself, so it receives the extras the
        // router set.
        return Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first with children in order: the first match wins, and null means the tree has
        // none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView withText(View view, String text) {
        // Only a TextView whose whole text equals the given string matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void linkFromTheBackendLoadsInTheWebPageAndThePageNamesItself() throws Exception {
        // The link comes from the backend's coupon detail answer, as the url of the first service
        // promise.
        TestObserver<Map> detail = new BanTangGeminiRequest().setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/coupon/detail")
                .addParam("item_id", "9101")
                .enqueue(Map.class)
                .test();
        // Blocks until the request completes, so values() holds the answer.
        detail.awaitTerminalEvent();
        String link = ((JSONObject) ((java.util.List<?>) detail.values().get(0).get("service_promise_list")).get(0)).getString("url");

        RouterManager.Companion.newInstance(app).startWebActivty(link, "Promise", null);
        BrowserActivity page = openedPage();

        ExWebView web = find(page.getWindow().getDecorView(), ExWebView.class);
        // The shadow records the last URL passed to loadUrl.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        TextView title = withText(page.getTitleBar(), "Promise");
        assertNotNull("title bar shows the title given", title);

        // A title from the loaded page replaces, in the same TextView, the one given to
        // startWebActivty.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Genuine guarantee");
        assertEquals("Genuine guarantee", title.getText().toString());
    }

    @Test
    public void pageCallReachesItsHandlerAndTheAnswerGoesBackToThePage() throws Exception {
        // Only this package is installed, so checkAppsInstall answers true for it and false for
        // the other.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weixin);
        RouterManager.Companion.newInstance(app).startWebActivty("https://m.app-host.example/promise/genuine", "", null);
        ExWebView web = find(openedPage().getWindow().getDecorView(), ExWebView.class);

        WVJBWebView.BridgeInterface bridge = (WVJBWebView.BridgeInterface) shadowOf(web).getJavascriptInterface(WVJBWebView.BRIDGE_NAME);
        // The arguments are the handler name, a JSON array of package names and the callback id
        // "7"; the answer is evaluated back into the page under that id.
        bridge.call("checkAppsInstall", "[\"com.tencent.mm\",\"com.example.none\"]", "7");
        shadowOf(Looper.getMainLooper()).idle();

        // The answer holds one boolean per package, in the order they were asked.
        assertEquals("window.WVJBCallback && window.WVJBCallback(\"7\",\"[true,false]\")", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void pageAsksTheAppToOpenALinkAndTheRouterOpensIt() throws Exception {
        RouterManager.Companion.newInstance(app).startWebActivty("https://m.app-host.example/promise/genuine", "", null);
        ExWebView web = find(openedPage().getWindow().getDecorView(), ExWebView.class);
        WVJBWebView.BridgeInterface bridge = (WVJBWebView.BridgeInterface) shadowOf(web).getJavascriptInterface(WVJBWebView.BRIDGE_NAME);

        // openedPage then requires that the router started another BrowserActivity for this link.
        bridge.call("nativeOpenUrl", "http://m.router.example/app/browser", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(openedPage());
    }

    @Test
    public void fileInputOfThePageGetsThePicturePickedFromTheGallery() throws Exception {
        RouterManager.Companion.newInstance(app).startWebActivty("https://m.app-host.example/feedback", "", null);
        BrowserActivity page = openedPage();
        ExWebView web = find(page.getWindow().getDecorView(), ExWebView.class);
        AtomicReference<Uri[]> uploaded = new AtomicReference<>();

        // Calls the chrome client as the page's file input would; the callback stores the chosen
        // URIs.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uploaded::set, null);
        Dialog choices = ShadowDialog.getLatestDialog();
        // The gallery entry of the choice dialog is found by its exact label.
        withText(choices.getWindow().getDecorView(), "图库").performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The gallery's result carries the picture URI, which must reach the file chooser callback
        // unchanged.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/face.jpg")));

        assertEquals("file:///sdcard/DCIM/face.jpg", uploaded.get()[0].toString());
    }
}
