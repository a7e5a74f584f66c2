/*
 * Checks that ExLottieAnimationView takes a touch like any clickable view until setTouchInTarget
 * installs a check that rejects the event. After that, dispatchTouchEvent returns false and the
 * touch is left to the parent.
 */
package com.lanrito.bantang.baselib.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The animation view takes a touch only where its listener says the target is. */
@RunWith(RobolectricTestRunner.class)
public class ExLottieAnimationViewTest {

    @Test
    public void touchOutsideTheTargetIsLeftToTheParent() {
        ExLottieAnimationView view = new ExLottieAnimationView(RuntimeEnvironment.getApplication());
        // Clickable, so with no target check the view takes the down event.
        view.setClickable(true);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0);

        assertTrue(view.dispatchTouchEvent(down));

        // A check that never matches leaves the same event unhandled.
        view.setTouchInTarget(event -> false);
        assertFalse(view.dispatchTouchEvent(down));
    }
}
