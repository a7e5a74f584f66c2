/*
 * Repeatedly drains the Robolectric main looper while polling a condition, so results that other
 * threads post back to the main thread get run; the test fails if the condition is still false at
 * the deadline.
 */
package com.lanrito.bantang.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work that other threads hand back to the main thread (requests, ARouter starts). */
public final class MainLooper {

    private MainLooper() {
    }

    /** Runs the main looper until done holds (10 s at most), failing when it never does. */
    public static void awaitMain(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to post before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
