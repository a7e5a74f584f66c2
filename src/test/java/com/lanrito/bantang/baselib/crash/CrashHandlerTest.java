package com.lanrito.bantang.baselib.crash;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ex.android.statagent.StatAgentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An uncaught exception is recorded as a "crash" stat event and still reaches the handler that
 * was installed before.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionPostsCrashEventThenCallsThePreviousHandler() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // A thread-safe list, because the upload callback may run on a different thread from the
        // assertions.
        List<String> uploaded = new CopyOnWriteArrayList<>();
        CountDownLatch upload = new CountDownLatch(1);
        StatAgentManager.INSTANCE.init(app, (logData, highPriority, logCount) -> {
            uploaded.addAll(logData);
            upload.countDown();
            return true;
        }, () -> "crash_handler_test.db", null);
        StatAgentManager.INSTANCE.getStatAgentManager().setEnabled(true);
        // One-element arrays let the lambda record its arguments, since captured locals must be
        // effectively final.
        Thread[] previousThread = new Thread[1];
        Throwable[] previousError = new Throwable[1];
        CrashHandler handler = new CrashHandler(app, (t, e) -> {
            previousThread[0] = t;
            previousError[0] = e;
        });
        Thread thread = new Thread("worker-7");
        IllegalStateException crash = new IllegalStateException("boom");

        handler.uncaughtException(thread, crash);

        assertSame(thread, previousThread[0]);
        assertSame(crash, previousError[0]);
        // Waits up to 10 s for the upload before failing with this message.
        assertTrue("the crash event is uploaded", upload.await(10, TimeUnit.SECONDS));
        String event = String.join("\n", uploaded);
        // The joined upload must name the event, the thread and the exception message; the joined
        // text also serves as the failure message.
        assertTrue(event, event.contains("crash") && event.contains("worker-7") && event.contains("boom"));
    }
}
