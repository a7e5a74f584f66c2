/*
 * Keeps a process-wide cached flag of whether the device has a network connection, read through
 * isConnected. The single, lazily created instance samples NetworkUtil.isConnected when it is
 * constructed and samples again in onFirstActivityStarted. Every other lifecycle callback does
 * nothing, so the flag can fall behind the real state between those two points. The refresh
 * depends on the lifecycle dispatcher calling onFirstActivityStarted on this instance.
 */
package com.lanrito.bantang.baselib.lifecycle2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ex.sdk.android.frame.lifecycle.ActivityLifecycleDispatcher;
import com.ex.sdk.android.device.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 监听网络状态
 */

public class NetworkStateListener implements ActivityLifecycleDispatcher.LifecycleListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created by the first getInstance call and reused afterwards; the Context passed on later
     * calls is ignored.
     */
    private static NetworkStateListener instance;
    /**
     * Connectivity as of the last sample; false means no connection at that check, not necessarily
     * now.
     */
    private boolean connected;

    private NetworkStateListener(Context context) {
        connected = NetworkUtil.isConnected(context);
    }

    public static NetworkStateListener getInstance(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 6172, new Class[]{Context.class}, NetworkStateListener.class);
        if (proxyResult.isSupported) {
            return (NetworkStateListener) proxyResult.result;
        }

        if (instance == null) {
            instance = new NetworkStateListener(context);
        }
        return instance;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onAppStart() {

    }

    @Override
    public void onAppQuit() {

    }

    @Override
    public void onAppBackground() {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onFirstActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6173, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        // Re-samples connectivity using the starting activity as the Context, replacing the value
        // taken at construction.
        connected = NetworkUtil.isConnected(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
