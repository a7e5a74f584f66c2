/*
 * Buffers report events from callers and persists them on its own message thread. Regular events
 * collect in pendingLogs and go out as one type-1 batch once 20 are pending, at once when
 * immediate flush is configured, or when flush() is called; realtime events go out singly as type
 * 2, with any that arrived before the handler existed sent first as a type-3 batch. processMessage
 * saves each batch or event through the manager's ReportStorage and tells the Listener which type
 * it handled. Events leave the buffers only after the handler accepts the message, so events
 * posted while the thread starts stay buffered.
 */
package com.ex.sdk.android.zerologreport.upload;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.ex.sdk.android.zerologreport.ReportManager;
import com.ex.sdk.android.zerologreport.core.ReportConfig;
import com.ex.sdk.android.zerologreport.core.ReportEvent;
import com.ex.sdk.android.zerologreport.store.db.ReportStorage;
import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

public class StoreWorker extends ReportWorker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pending count at which flushIfFull sends a batch.
     */
    private final int capacity = 20;
    private Listener listener;
    /**
     * Filled from caller threads and copied when building batches; PriorityBlockingQueue allows
     * adds and copies to run concurrently.
     */
    private PriorityBlockingQueue<ReportEvent> pendingLogs = new PriorityBlockingQueue<>();
    /**
     * Holds realtime events posted before the handler was ready.
     */
    private PriorityBlockingQueue<ReportEvent> realtimeLogs = new PriorityBlockingQueue<>();

    public StoreWorker(Context context, ReportManager manager, Listener listener) {
        super(context, manager, "StoreZeroLogReportWorker");
        this.listener = listener;
        // The looper comes up right after construction; until onLooperPrepared has run, posts
        // either buffer or fail.
        start();
    }

    @Override
    public void onLooperPrepared() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4080, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // The parent builds the handler first, so by the time onStarted fires isReady() is true
        // and sends will be accepted.
        super.onLooperPrepared();
        if (this.listener != null) {
            this.listener.onStarted();
        }
    }

    public void addLog(ReportEvent autoTrack) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{autoTrack}, this, changeQuickRedirect, false, 4081, new Class[]{ReportEvent.class}, Void.TYPE);
        if (result.isSupported || autoTrack == null) {
            return;
        }
        addToPending(autoTrack);
        // With immediate flush each event is sent right away, usually as a batch of one; otherwise
        // it waits until capacity is reached.
        if (ReportConfig.isImmediateFlush()) {
            flushPending();
        } else {
            flushIfFull();
        }
    }

    public void flush() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4083, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }
        flushPending();
    }

    private void addToPending(ReportEvent autoTrack) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{autoTrack}, this, changeQuickRedirect, false, 4084, new Class[]{ReportEvent.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        try {
            if (autoTrack != null) {
                // A failing add is caught below, logged only in debug, and the event is dropped.
                this.pendingLogs.add(autoTrack);
            }
        } catch (Exception e) {
            if (Logger.isDebug()) {
                Log.d("ZeroLogReportManager", "StoreZeroLogReportWorker addToTrackLogCache logObject : " + autoTrack + "， message : " + e.getMessage());
            }
        }
    }

    private void flushIfFull() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4086, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }
        try {
            // Uses >= so a queue still at or over capacity after a rejected send retries on every
            // later add; e.g. with 19 pending, the 20th event triggers the flush.
            if (CollectionUtils.size(this.pendingLogs) >= capacity) {
                flushPending();
            }
        } catch (Exception e) {
            if (Logger.isDebug()) {
                Log.d("ZeroLogReportManager", "StoreZeroLogReportWorker postTrackLogCacheIfFull : ， message : " + e.getMessage());
            }
        }
    }

    private void flushPending() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4087, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }
        try {
            // Copies rather than drains. The sent events leave the queue only when the message was
            // accepted, so events stay queued while the handler is not ready.
            List<ReportEvent> logs = drainQueue(this.pendingLogs);
            if (CollectionUtils.isEmpty(logs)) {
                return;
            }
            // The message carries the copied list itself, so the worker thread saves exactly these
            // events.
            if (sendMessage(1, logs)) {
                for (ReportEvent log : logs) {
                    // remove matches by equals, so events added after the copy stay queued for the
                    // next flush.
                    this.pendingLogs.remove(log);
                }
            }
        } catch (Exception e) {
            if (Logger.isDebug()) {
                Log.d("ZeroLogReportManager", "StoreZeroLogReportWorker postTrackLogCache : ， message : " + e.getMessage());
            }
        }
    }

    private List<ReportEvent> drainQueue(PriorityBlockingQueue<ReportEvent> queue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{queue}, this, changeQuickRedirect, false, 4088, new Class[]{PriorityBlockingQueue.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Null for an empty queue, which flushPending treats as nothing to send.
        if (CollectionUtils.isEmpty(queue)) {
            return null;
        }
        // The copy follows the queue's iteration order, which PriorityBlockingQueue does not
        // guarantee to be sorted.
        return new ArrayList(queue);
    }

    public void postRealtime(ReportEvent arg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{arg}, this, changeQuickRedirect, false, 4089, new Class[]{ReportEvent.class}, Void.TYPE);
        if (result.isSupported || arg == null) {
            return;
        }
        try {
            if (isReady()) {
                List<ReportEvent> held = CollectionUtils.isEmpty(this.realtimeLogs) ? null : new ArrayList(this.realtimeLogs);
                // The held backlog is sent before the new event on the same handler, so it is
                // queued ahead of it; held events are cleared only when that send is accepted.
                if (held != null && sendMessage(3, held)) {
                    this.realtimeLogs.removeAll(held);
                }
                // The current event is sent whether or not a backlog existed.
                sendMessage(2, arg);
            } else if (this.realtimeLogs != null) {
                // Handler not created yet: keep the event until the next realtime post.
                this.realtimeLogs.add(arg);
            }
        } catch (Exception e) {
            if (Logger.isDebug()) {
                Log.d("ZeroLogReportManager", "StoreZeroLogReportWorker postRealtime : ， message : " + e.getMessage());
            }
        }
    }

    // 1: cached batch, 2: single realtime event, 3: realtime batch
    @Override
    public void processMessage(Message message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 4090, new Class[]{Message.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // Runs on the worker thread, one message at a time; in debug each message is logged first.
        if (ReportConfig.isDebug()) {
            logStoreMessage(message);
        }
        // Unknown types match no case and save nothing, but still reach the listener below.
        switch (message.what) {
            case 1:
                saveBatch((List) message.obj);
                break;
            case 2:
                saveRealtimeEvent((ReportEvent) message.obj);
                break;
            case 3:
                saveRealtimeBatch((List) message.obj);
                break;
        }
        // Reached only when the save did not throw; an exception skips the callback.
        if (this.listener != null) {
            this.listener.onMessageHandled(message.what);
        }
    }

    private void saveBatch(List<ReportEvent> objects) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 4091, new Class[]{List.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        ReportStorage storage = getStorage();
        // A null storage skips the save; cached batches pass 0 as the first argument, realtime
        // saves below pass 1.
        if (storage != null) {
            storage.save(0, objects);
        }
    }

    private void saveRealtimeEvent(ReportEvent object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 4092, new Class[]{ReportEvent.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        ReportStorage storage = getStorage();
        if (storage != null) {
            storage.save(1, object);
        }
    }

    private void saveRealtimeBatch(List<ReportEvent> objects) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 4093, new Class[]{List.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        ReportStorage storage = getStorage();
        if (storage != null) {
            storage.save(1, objects);
        }
    }

    private void logStoreMessage(Message msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 4094, new Class[]{Message.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (msg != null) {
            // A single event counts as 1 and a list reports its size, e.g. a flushed batch of 20
            // logs shows count 20.
            int count = 1;
            if (msg.obj instanceof List) {
                count = CollectionUtils.size((List<?>) msg.obj);
            }
            String desc = describeMessageType(msg.what);
            Log.d("ZeroLogReport", getWorkerName() + " ****************************** handleStoreMessage msg desc = " + desc + ", log count = " + count + " ******************************");
        }
    }

    public String describeMessageType(int type) {
        switch (type) {
            case 1:
                return "慢追踪事件缓存批量存储消息";
            case 2:
                return "实时追踪事件单个存储消息";
            case 3:
                return "实时追踪事件批量存储消息";
            default:
                // Any type other than 1 to 3 gets the fallback description.
                return "未知存储消息";
        }
    }

    /**
     * Callbacks run on the worker thread: onStarted once the handler is ready, onMessageHandled
     * after each message that processMessage finishes.
     */
    interface Listener {
        void onMessageHandled(int messageWhat);

        void onStarted();
    }
}
