/*
 * Installs crash handling in two stages and reports caught exceptions. init must run first: it
 * wraps the current default uncaught exception handler in a CrashHandler, makes that the default,
 * and registers an app initializer. That initializer sets up Bugly, with the same CrashHandler as
 * its callback, and calls initCrasheye in onBackgroundInit. In onMainThreadInit it sets sdkReady
 * and flushes queued exceptions. Until sdkReady is true, reportException only queues exceptions in
 * pendingExceptions.
 */
package com.lanrito.bantang.baselib.crash;

import android.app.Application;
import android.content.Context;

import com.ex.sdk.android.core.app.init.AbstractAppInitializer;
import com.ex.sdk.android.core.app.init.AppInitManager;
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager;
import com.ex.sdk.android.utils.app.AppInfoUtils;
import com.ex.sdk.android.utils.device.DeviceIdUtils;
import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.bugly.crashreport.CrashReport;
import com.xsj.crasheye.k;
import com.lanrito.bantang.baselib.device.DeviceInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 崩溃上报工具实现
 * <pre>
 * 非线程安全的
 * </pre>
 */

public class CrashReporter {

    /**
     * Shared with Bugly as its callback in initCrashReport, so init must create it first;
     * otherwise the strategy is handed null.
     */
    private static CrashHandler crashHandler;

    /**
     * Set only in onMainThreadInit; reportException reads it to choose between queueing and
     * reporting.
     */
    private static boolean sdkReady;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Exceptions reported before sdkReady, emptied by flushPendingExceptions once every item has
     * been passed on.
     */
    private static List<Exception> pendingExceptions = new ArrayList<>();

    /**
     * 初始化
     * <pre>
     * 1. 初始化主崩溃
     * 2. 注册 Bugly 与 Crasheye 的初始化
     * </pre>
     */
    public static void init(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5494, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Captured before it is replaced so CrashHandler can forward to it; calling init twice
        // would wrap the first CrashHandler inside the second.
        Thread.UncaughtExceptionHandler defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        crashHandler = new CrashHandler(context, defaultCrashHandler);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        AppInitManager.getInstance().addInitializer(new AbstractAppInitializer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBackgroundInit(Application application) {
                if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 5507, new Class[]{Application.class}, Void.TYPE).isSupported) {
                    return;
                }
                initCrashReport(application);
                initCrasheye(application);
            }

            @Override
            public void onMainThreadInit(Application application) {
                if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 5508, new Class[]{Application.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onMainThreadInit(application);
                // sdkReady is set before the flush, so exceptions reported from here on go
                // straight out instead of joining the queue.
                sdkReady = true;
                flushPendingExceptions();
            }
        });
    }

    private static void initCrashReport(Application context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5495, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        String version = AppInfoUtils.getVersionName(context);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);

        CrashReport.setIsDevelopmentDevice(context, false);
        strategy.setUploadProcess(true);
        strategy.setAppChannel(DeviceInfoManager.getInstance(context).getChannelName());
        strategy.setDeviceID(DeviceIdUtils.getAndroidId(context));
        strategy.setAppVersion(version);
        // Passing crashHandler as the callback routes Bugly's crashes through its
        // onCrashHandleStart, alongside the channel, Android id and version name set above.
        strategy.setCrashHandleCallback(crashHandler);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.setUserId(DeviceIdUtils.getAndroidId(context));
    }

    private static void initCrasheye(Application context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5496, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        k.a(DeviceInfoManager.getInstance(context).getChannelName());
        k.b(AppInfoUtils.getVersionName(context));
        k.a(1000);
        // k.c receives the device id only when DeviceIdManager already holds one.
        if (DeviceIdManager.getInstance().hasDeviceId()) {
            k.c(DeviceIdManager.getInstance().getDeviceId());
        }
        k.a(context.getApplicationContext(), "YOUR_CRASHEYE_APP_KEY");
    }

    private static void flushPendingExceptions() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5500, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Each queued item goes only through reportToCrasheye, not CrashReport, and that
            // method swallows its own exceptions; the list is cleared once, after the loop.
            if (!CollectionUtils.isEmpty(pendingExceptions)) {
                for (int i = 0; i < pendingExceptions.size(); i++) {
                    Exception exception = pendingExceptions.get(i);
                        reportToCrasheye(exception);
                }
                pendingExceptions.clear();
            }
        } catch (Exception e) {

        }
    }

    private static void reportToCrasheye(Exception exception) {
        if (PatchProxy.proxy(new Object[]{exception}, null, changeQuickRedirect, true, 5501, new Class[]{Exception.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            k.a(exception);
        } catch (Exception e) {

        }
    }

    /**
     * 上报异常
     */
    public static void reportException(Exception ex) {
        if (PatchProxy.proxy(new Object[]{ex}, null, changeQuickRedirect, true, 5503, new Class[]{Exception.class}, Void.TYPE).isSupported) {
            return;
        }
        // Before sdkReady the exception is queued and the call returns; the queue has no cap and
        // grows by one per call until the flush.
        if (!sdkReady) {
            pendingExceptions.add(ex);
            return;
        }
        try {
            // Posts to Bugly first, then to k.a; an exception from the first call skips the
            // second, and either failure is swallowed.
            CrashReport.postCatchedException(ex);
            k.a(ex);
        } catch (Exception e) {
        }
    }
}
