/*
 * Records crashes as "crash" stat events from two entry points and then lets the earlier handler
 * run. As the default uncaught exception handler, uncaughtException reports type 0 with the
 * thread, exception class, message and stack trace, then forwards to the handler installed before
 * it. As the Bugly callback, onCrashHandleStart reports type 1 only when crashType is 2. It also
 * returns extra key-value data, namely the device id, Android id, top activity and the
 * AlibcTradeSDK init flag, which Bugly adds to its crash record. The context given at construction
 * serves the Android id and top-activity lookups.
 */
package com.lanrito.bantang.baselib.crash;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.ex.android.statagent.StatEventBuilder;
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager;
import com.ex.sdk.android.utils.activity.ActivityLauncher;
import com.ex.sdk.android.utils.device.DeviceIdUtils;
import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanrito.bantang.baselib.lifecycle.BantangProcessLifecycleOwner;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * handle crash
 *
 */
public class CrashHandler extends CrashReport.CrashHandleCallback
        implements Thread.UncaughtExceptionHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for the handler's lifetime and used by onCrashHandleStart and reportCrash to look up
     * the Android id and the top activity.
     */
    private Context context;
    /**
     * 默认UncaughtExceptionHandler
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * defaultExceptionHandler may be null; in that case passToDefaultHandler does nothing after
     * the report.
     */
    public CrashHandler(Context context, Thread.UncaughtExceptionHandler defaultExceptionHandler) {
        this.context = context;
        this.defaultHandler = defaultExceptionHandler;
        if (Logger.isEnabled()) {
            Logger.info(getTag(), "defaultCrashHandler = " + defaultHandler);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Robust hook: when a patch takes this call, both the report and the forwarding below are
        // skipped.
        if (PatchProxy.proxy(new Object[]{t, e}, this, changeQuickRedirect, false, 5509, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reporting comes first so the stat event is posted before the earlier handler runs, since
        // on Android the default handler ends the process.
        handleUncaughtException(t, e);
        passToDefaultHandler(t, e);
    }

    private void handleUncaughtException(Thread t, Throwable e) {
        if (PatchProxy.proxy(new Object[]{t, e}, this, changeQuickRedirect, false, 5510, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Logger.isEnabled()) {
            Logger.error(getTag(), "handleSqkbUncaughtException t= " + t + ", e msg = " + e.getMessage());
        }
        // Type 0 marks crashes seen by this Java handler; the exception attribute gets the
        // throwable's class name, while the message goes separately.
        reportCrash(0, t, (e == null ? "" : e.getClass().getName()), (e == null ? "" : e.getMessage()), stackTraceToString(e));

    }

    private void passToDefaultHandler(Thread t, Throwable e) {
        if (PatchProxy.proxy(new Object[]{t, e}, this, changeQuickRedirect, false, 5511, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null when no handler was installed before init, in which case nothing runs after the
        // report.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(crashType), errorType, errorMessage, errorStack}, this, changeQuickRedirect, false, 5512, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        if (Logger.isEnabled()) {
            Logger.info(getTag(), "bugly " + "onCrashHandleStart current thread name = " + Thread.currentThread().getName());
        }
        // Only crashType 2 is reported here, as type 1 with no thread; other crash types still get
        // the extras below but post no stat event.
        if (crashType == 2) {
            reportCrash(1, null, errorType, errorMessage, errorStack);
        }
        // LinkedHashMap keeps the keys in insertion order: did, aid, top, ali; ali is "1" when
        // AlibcTradeSDK says it is initialized, else "0".
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("did", DeviceIdManager.getInstance().getDeviceId());
        map.put("aid", DeviceIdUtils.getAndroidId(context));
        map.put("top", ActivityLauncher.getTopActivityName(context));
        map.put("ali", AlibcTradeSDK.initState.isInitialized() ? "1" : "0");
        return map;
    }

    private void reportCrash(int code, Thread t, String error, String message, String stack) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), t, error, message, stack}, this, changeQuickRedirect, false, 5513, new Class[]{Integer.TYPE, Thread.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Posts one "crash" event with these attributes. is_foreground: the process lifecycle is
        // at least started.
        StatEventBuilder.newBasic()
                .setEventName("crash")
                .putExtendAttr("type", code)
                .putExtendAttr("thread", t == null ? "" : t.getName())
                .putExtendAttr("exception", error)
                .putExtendAttr("msg", message)
                .putExtendAttr("stack", stack)
                .putExtendAttr("top", ActivityLauncher.getTopActivityName(context))
                .putExtendAttr("is_foreground", BantangProcessLifecycleOwner.Companion.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                .post();
    }

    /**
     * Prints the full trace, causes included, into a StringWriter, and the finally block closes
     * the PrintWriter while swallowing any close error.
     */
    private String stackTraceToString(Throwable e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 5514, new Class[]{Throwable.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String trace = "";
        PrintWriter printWriter = null;
        try {
            StringWriter writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            trace = writer.toString();
        } finally {
            if (printWriter != null) {
                try {
                    printWriter.close();
                } catch (Exception e2) {

                }
            }
        }
        return trace;
    }

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private String getTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5515, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return this.getClass().getSimpleName();
    }
}
