/*
 * Wires one StoreWorker to two LogUploadWorker instances, one for the normal channel and one for
 * the realtime channel. Callers hand events to the store worker. When it reports a handled message
 * of what 1, 2 or 3, both upload workers are asked to upload. Each upload worker's own minute
 * timer also triggers an upload of its channel, so stored logs are sent even when no new events
 * arrive.
 */
package com.ex.sdk.android.zerologreport.upload;

import android.content.Context;
import android.util.Log;

import com.ex.sdk.android.zerologreport.ReportManager;
import com.ex.sdk.android.zerologreport.core.ReportConfig;
import com.ex.sdk.android.zerologreport.core.ReportEvent;

import java.util.List;

public class ZeroLogUploadManager implements StoreWorker.Listener {

    private StoreWorker storeWorker;
    private LogUploadWorker normalUploadWorker;
    private LogUploadWorker realtimeUploadWorker;

    public ZeroLogUploadManager(Context context, ReportManager manager) {
        // Passing this as the listener routes the store worker's onStarted and onMessageHandled
        // callbacks here.
        storeWorker = new StoreWorker(context, manager, this);
        // Each timer listener sends only its own channel's upload, so the normal worker receives
        // what 2 and the realtime worker receives what 3.
        normalUploadWorker = new LogUploadWorker(context, manager, new LogUploadWorker.TimerListener() {
            @Override
            public void onTimerMessage() {
                onNormalUploadTick();
            }
        });
        realtimeUploadWorker = new LogUploadWorker(context, manager, new LogUploadWorker.TimerListener() {
            @Override
            public void onTimerMessage() {
                onRealtimeUploadTick();
            }
        });
    }

    @Override
    public void onStarted() {
        if (ReportConfig.isDebug()) {
            Log.d("ZeroLogReport", getLogTag() + " onStoreWorkerSubThreadPrepared");
        }
    }

    @Override
    public void onMessageHandled(int messageWhat) {
        // Other message kinds from the store worker trigger no upload; the realtime upload is
        // queued before the normal one.
        if (messageWhat == 1 || messageWhat == 2 || messageWhat == 3) {
            if (realtimeUploadWorker != null) {
                realtimeUploadWorker.sendRealtimeUpload();
            }
            if (normalUploadWorker != null) {
                normalUploadWorker.sendNormalUpload();
            }
        }
    }

    private void onNormalUploadTick() {
        if (ReportConfig.isDebug()) {
            Log.d("ZeroLogReport", getLogTag() + " onNormalUploadWorkerTimerLoopOnce");
        }
        if (normalUploadWorker != null) {
            normalUploadWorker.sendNormalUpload();
        }
    }

    private void onRealtimeUploadTick() {
        if (ReportConfig.isDebug()) {
            Log.d("ZeroLogReport", getLogTag() + " onRealtimeUploadWorkerTimerLoopOnce");
        }
        if (realtimeUploadWorker != null) {
            realtimeUploadWorker.sendRealtimeUpload();
        }
    }

    /*
     * #region Store
     */

    public void storeCachedEvent(ReportEvent event) {
        // No null checks are needed here because the constructor sets all three workers.
        storeWorker.addLog(event);
    }

    public void postRealtimeEvent(ReportEvent event) {
        storeWorker.postRealtime(event);
    }

    public void flushStore() {
        storeWorker.flush();
    }
    /*
     * #endregion
     */

    private String getLogTag() {
        // Returns the runtime class's simple name, used only in debug log lines.
        return getClass().getSimpleName();
    }

    public interface UploadClient {
        /**
         * LogUploadWorker passes the extracted texts, true for the realtime channel, and the batch
         * limit of 30. A true return makes the worker delete that batch from storage.
         */
        boolean upload(List<String> logData, boolean highPriority, int logCount);
    }
}
