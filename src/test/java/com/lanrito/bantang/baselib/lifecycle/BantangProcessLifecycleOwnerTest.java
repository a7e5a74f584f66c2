/*
 * Checks that the process lifecycle owner follows the app's activities. It reaches RESUMED once an
 * activity is set up and falls back to CREATED after that activity stops. init receives the
 * application before get reads the lifecycle.
 */
package com.lanrito.bantang.baselib.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import androidx.lifecycle.Lifecycle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BantangProcessLifecycleOwnerTest {

    @Test
    public void processGoesForegroundWithAnActivityAndBackgroundWhenItStops() {
        BantangProcessLifecycleOwner.Companion.init(RuntimeEnvironment.getApplication());
        Lifecycle lifecycle = BantangProcessLifecycleOwner.Companion.get().getLifecycle();

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(Lifecycle.State.RESUMED, lifecycle.getCurrentState());

        controller.pause().stop();
        // The main looper is drained before the check, so any change queued by the stop has
        // already run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Lifecycle.State.CREATED, lifecycle.getCurrentState());
    }
}
