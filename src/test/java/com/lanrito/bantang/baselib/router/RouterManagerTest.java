/*
 * Exercises RouterManager's two entry points, buildPath and buildUrl, on top of ARouter. A path
 * resolves through ARouter's route table and returns the provider found, or null with nothing
 * started. A web link with no route opens BrowserActivity with the link as its url extra. A link
 * whose path names a route starts that activity, with its query turned into a parcelable data
 * extra. Each test calls ARouter.init before building a route.
 */
package com.lanrito.bantang.baselib.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanrito.bantang.detail.standard.StandardColorDetailActivity;
import com.lanrito.bantang.baselib.params.StandardDetailParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterManagerTest {

    @Test
    public void pagePathReachesTheRouteRegisteredUnderIt() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);

        // startActivity returns what navigation found; for this provider route that is the service
        // object, not a started page.
        Object found = RouterManager.Companion.newInstance(app).buildPath("/moduleLib/replace").startActivity();

        assertTrue(String.valueOf(found), found instanceof PathReplaceServiceImpl);
    }

    @Test
    public void pagePathWithNoRouteOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);

        Object found = RouterManager.Companion.newInstance(app).buildPath("/nope/nothing").startActivity();

        // An unknown path gives neither a result nor a started activity.
        assertNull(found);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void linkWithNoRouteOpensInTheWebPage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        String link = "https://m.bantangapp.com/item/1";

        RouterManager.Companion.newInstance(app).buildUrl(link).startActivity();
        // ARouter runs the interceptors on its own threads and starts the page on the main looper
        Intent started = null;
        // Polls for about 2 s (100 rounds of 20 ms), idling the main looper each round so the
        // posted start can run.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("com.lanrito.bantang.baselib.web.BrowserActivity", started.getComponent().getClassName());
        assertEquals(link, started.getStringExtra("url"));
    }

    @Test
    public void linkOpensTheActivityRoutedUnderItsPathWithItsParams() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);

        RouterManager.Companion.newInstance(app)
                .buildUrl("http://m.router.example/detail/standard?standard_id=7&relation_id=9").startActivity();

        // the interceptors run on ARouter's threads, then the start is posted to the main thread
        Intent started = null;
        // A longer wait than the web-link case, up to 250 rounds of 20 ms or about 5 s, before the
        // posted start is seen.
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no activity started", started);
        assertEquals(StandardColorDetailActivity.class.getName(), started.getComponent().getClassName());
        StandardDetailParams data = started.getParcelableExtra("data");
        // relation_id=9 from the query arrives as the data extra's relationId, the string "9".
        assertEquals("9", data.getRelationId());
    }
}
