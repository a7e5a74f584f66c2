/*
 * Base for background threads that each run their own message loop and hand every message to a
 * subclass's processMessage. The Handler is built only once the thread's looper is prepared, so
 * until then every send returns false and removeMessages does nothing; isReady tells callers when
 * posting will succeed. Callers go through sendMessage, sendDelayedMessage or postMessage, which
 * fill in what and obj, and the looper thread delivers the messages one at a time through
 * handleMessageSafely. Subclasses reach the storage through the manager given at construction.
 */
package com.ex.sdk.android.zerologreport.upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.ex.sdk.android.zerologreport.ReportManager;
import com.ex.sdk.android.zerologreport.core.ReportConfig;
import com.ex.sdk.android.zerologreport.store.db.ReportStorage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class ReportWorker extends HandlerThread {
    private Context context;
    protected ReportManager manager;
    /**
     * Written on the worker thread in createHandler and read by sender threads, hence volatile so
     * callers see it once it is set; null means the looper is not ready yet.
     */
    private volatile Handler handler;

    private ReportWorker(String name) {
        super(name);
    }

    public ReportWorker(Context context, ReportManager manager, String name) {
        this(name);
        this.context = context;
        this.manager = manager;
    }

    @Override
    public void run() {
        // Each method here opens with PatchProxy.proxy; when its result is supported, that result
        // stands in for the method's own body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4066, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // super.run() blocks in the message loop, so the debug line below is reached only after
        // the looper quits normally, not when a handler exception escapes it.
        super.run();
        if (ReportConfig.isDebug()) {
            Log.d("ZeroLogReport", getWorkerName() + " run() end~~~");
        }
    }

    @Override
    public void onLooperPrepared() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4067, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }
        super.onLooperPrepared();
        // Runs on the worker thread after its Looper exists, so the Handler built here binds to
        // this thread's looper.
        createHandler();
    }

    private void createHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4068, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // The no-argument Handler constructor attaches to the calling thread's Looper, which is
        // why this must run from onLooperPrepared and not from the constructor.
        this.handler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                PatchProxyResult result2 = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 4079, new Class[]{Message.class}, Void.TYPE);
                if (result2.isSupported) {
                    return;
                }
                ReportWorker.this.handleMessageSafely(msg);
            }
        };
    }

    public abstract void processMessage(Message msg);

    private void handleMessageSafely(Message msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 4069, new Class[]{Message.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        try {
            processMessage(msg);
        } catch (Throwable e) {
            // Errors are only surfaced in debug builds; otherwise they are swallowed.
            if (ReportConfig.isDebug()) {
                Log.e("ZeroLogReport", getWorkerName() + " safeHandleMessage throw error = " + e.getMessage());
                // The rethrown exception escapes handleMessage and the Looper, ending this
                // worker's message loop.
                throw new RuntimeException("ZeroLogReport " + getWorkerName() + " safeHandleMessage catch exception = " + e.getMessage(), e);
            }
        }
    }

    public boolean isReady() {
        return this.handler != null;
    }

    public boolean sendMessage(int msgType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(msgType)}, this, changeQuickRedirect, false, 4070, new Class[]{Integer.TYPE}, Boolean.TYPE);
        // Delegates with a null payload and no delay.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : sendMessage(msgType, null);
    }

    public boolean sendMessage(int msgType, Object msgObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(msgType), msgObject}, this, changeQuickRedirect, false, 4071, new Class[]{Integer.TYPE, Object.class}, Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : postMessage(msgType, msgObject, 0L);
    }

    public boolean sendDelayedMessage(int msgType, long delayMillis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(msgType), Long.valueOf(delayMillis)}, this, changeQuickRedirect, false, 4072, new Class[]{Integer.TYPE, Long.TYPE}, Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : postMessage(msgType, null, delayMillis);
    }

    public boolean postMessage(int msgType, Object msgObject, long delayMillis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(msgType), msgObject, Long.valueOf(delayMillis)}, this, changeQuickRedirect, false, 4073, new Class[]{Integer.TYPE, Object.class, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Before onLooperPrepared there is no Handler, so the message is not sent and false lets
        // the caller keep its data and retry.
        if (this.handler == null) {
            return false;
        }
        // obtainMessage reuses a pooled Message that already targets this handler.
        Message msg = this.handler.obtainMessage();
        msg.what = msgType;
        msg.obj = msgObject;
        // Zero or negative delays are posted at once, e.g. sendMessage(1, list) comes through here
        // with 0 and lands behind messages already queued.
        if (delayMillis > 0) {
            this.handler.sendMessageDelayed(msg, delayMillis);
        } else {
            this.handler.sendMessage(msg);
        }
        return true;
    }

    public void removeMessages(int msgType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(msgType)}, this, changeQuickRedirect, false, 4074, new Class[]{Integer.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // Removes only undelivered messages of this type; nothing happens before the handler
        // exists.
        if (this.handler != null) {
            this.handler.removeMessages(msgType);
        }
    }

    public ReportStorage getStorage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4076, new Class[0], ReportStorage.class);
        // Fetched from the manager on each call rather than cached, so it may be null if the
        // manager has none.
        return result.isSupported ? (ReportStorage) result.result : this.manager.getReportStorage();
    }

    public Context getContext() {
        return this.context;
    }

    public String getWorkerName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4077, new Class[0], String.class);
        // Uses the runtime subclass name, e.g. StoreWorker, in log lines, not the thread name
        // passed to the constructor.
        return result.isSupported ? (String) result.result : getClass().getSimpleName();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
