/*
 * Keeps a process-wide singleton pool of ExWebView instances so that views created in advance can
 * be reused. init must run first: it stores the context and, when the idle list is empty, creates
 * poolSize views. obtain then hands out idle views in creation order under lock. Once the idle
 * views run out, it creates a fresh view from the stored context, and it records every view it
 * hands out in activeViews.
 */
package com.valrabex.web.pool;

import android.content.Context;

import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.valrabex.web.base.ExWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView池
 */
public class WebViewPool {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Counts calls to obtain, whether the view was reused or newly created.
     */
    private int createdCount;
    private Context context;
    /**
     * These lists are static but are assigned in the private constructor, so they exist only once
     * getInstance has run.
     */
    private static List<ExWebView> idleViews;
    private static List<ExWebView> activeViews;
    /**
     * Guards the two lists inside obtain.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Number of views that init creates in advance.
     */
    private static int poolSize = 3;
    private static volatile WebViewPool instance = null;
    private static String baseUrl = "";

    private WebViewPool() {
        createdCount = 0;
        idleViews = new ArrayList<>();
        activeViews = new ArrayList<>();
    }

    public static WebViewPool getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5056, new Class[0], WebViewPool.class);
        if (proxyResult.isSupported) {
            return (WebViewPool) proxyResult.result;
        }
        // Uses double-checked locking. Because instance is volatile, a second thread sees a fully
        // constructed pool.
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5057, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            throw new NullPointerException("");
        }
        this.context = context;
        // Calling init again after views exist only replaces the stored context. The idle list is
        // refilled only when it is empty.
        if (CollectionUtils.size(idleViews) <= 0) {
            for (int i = 0; i < poolSize; i++) {
                ExWebView ebWebView = new ExWebView(this.context);
                idleViews.add(ebWebView);
            }
        }
    }

    public ExWebView obtain() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5058, new Class[0], ExWebView.class);
        if (proxyResult.isSupported) {
            return (ExWebView) proxyResult.result;
        }
        ExWebView ebWebView = null;
        synchronized (lock) {
            int idlesize = CollectionUtils.size(idleViews);
            if (idlesize > 0) {
                // Index 0 is taken, so idle views go out in the order init created them.
                ebWebView = idleViews.get(0);
                idleViews.remove(0);
                createdCount++;
                activeViews.add(ebWebView);
            }else{
                // Relies on the context stored by init. The new view is tracked as active, just
                // like a reused one.
                ebWebView = new ExWebView(context);
                activeViews.add(ebWebView);
                createdCount++;
            }
        }
        return ebWebView;
    }
}
