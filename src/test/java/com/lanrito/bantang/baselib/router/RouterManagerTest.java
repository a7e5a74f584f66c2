package com.lanrito.bantang.baselib.router;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.alibaba.android.arouter.launcher.ARouter;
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

        Object found = RouterManager.Companion.newInstance(app).buildPath("/moduleLib/replace").startActivity();

        assertTrue(String.valueOf(found), found instanceof PathReplaceServiceImpl);
    }

    @Test
    public void pagePathWithNoRouteOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);

        Object found = RouterManager.Companion.newInstance(app).buildPath("/nope/nothing").startActivity();

        assertNull(found);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
