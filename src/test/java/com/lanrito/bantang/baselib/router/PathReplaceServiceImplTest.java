/*
 * Checks that ARouter, initialised with the route table generated at build time, resolves
 * "moduleLib/replace", written without its leading slash, to a PathReplaceServiceImpl.
 */
package com.lanrito.bantang.baselib.router;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PathReplaceServiceImplTest {

    @Test
    public void pathWithoutLeadingSlashReachesItsRoute() {
        // the route table comes from the classes arouter-compiler generated, found as on a device
        ARouter.init(RuntimeEnvironment.getApplication());

        // For a provider route, navigation returns the provider object itself, so the result can
        // be checked by type.
        Object found = ARouter.getInstance().build("moduleLib/replace").navigation(RuntimeEnvironment.getApplication());

        assertTrue(String.valueOf(found), found instanceof PathReplaceServiceImpl);
    }
}
