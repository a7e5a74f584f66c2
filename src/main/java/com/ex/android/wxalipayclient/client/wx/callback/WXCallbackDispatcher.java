/*
 * Process-wide fan-out of WeChat SDK requests and responses to registered WXCallbackListeners. It
 * is built on android.database.Observable, so listeners join with registerObserver and leave with
 * unregisterObserver. WXEntryBaseActivity feeds it one event per callback, and each dispatch runs
 * on the caller's thread while holding the observer list lock.
 */
package com.ex.android.wxalipayclient.client.wx.callback;

import android.database.Observable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;

/**
 * 微信事件派发器
 */
public class WXCallbackDispatcher extends Observable<WXCallbackListener> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static WXCallbackDispatcher instance = new WXCallbackDispatcher();

    public static WXCallbackDispatcher getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 549, new Class[0], WXCallbackDispatcher.class);
        if (proxyResult.isSupported) {
            return (WXCallbackDispatcher) proxyResult.result;
        }
        // After reset, the next call builds a new, empty dispatcher, and listeners registered on
        // the old one receive nothing more.
        if (instance == null) {
            instance = new WXCallbackDispatcher();
        }
        return instance;
    }

    private WXCallbackDispatcher() {
    }

    /**
     * Unregisters every listener of the current instance and drops the instance. Code still
     * holding the old reference keeps an empty dispatcher that no longer receives events.
     */
    public static void reset() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 550, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (instance != null) {
            instance.unregisterAll();
        }
        instance = null;
    }

    public void dispatchReq(final BaseReq req) {
        if (PatchProxy.proxy(new Object[]{req}, this, changeQuickRedirect, false, 551, new Class[]{BaseReq.class}, Void.TYPE).isSupported) {
            return;
        }
        // Holds the same lock that register and unregister take, so they wait during dispatch. A
        // listener may still register or unregister inside its callback, because the lock is
        // reentrant and the loop walks a copy of the list.
        synchronized (mObservers) {
            for (WXCallbackListener listener : new ArrayList<WXCallbackListener>(mObservers)) {
                listener.onReq(req);
            }
        }
    }

    /**
     * Follows the same locking and copy-before-iterating rule as dispatchReq.
     */
    public void dispatchResp(BaseResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 552, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (mObservers) {
            for (WXCallbackListener listener : new ArrayList<WXCallbackListener>(mObservers)) {
                listener.onResp(resp);
            }
        }
    }
}
