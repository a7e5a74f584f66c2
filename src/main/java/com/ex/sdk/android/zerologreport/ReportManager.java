/*
 * Wires up one reporter. init must run first: it creates this instance's storage over its own
 * database and an upload manager that is handed this instance. Until then every report call is
 * silently dropped. The getters expose the client, the storage and the enabled switch.
 */
package com.ex.sdk.android.zerologreport;

import android.content.Context;

import com.ex.sdk.android.zerologreport.core.ReportEvent;
import com.ex.sdk.android.zerologreport.datasource.track.ZeroTrackLogDatabaseHelper;
import com.ex.sdk.android.zerologreport.store.db.ReportStorage;
import com.ex.sdk.android.zerologreport.upload.ZeroLogUploadManager;

/**
 * One log reporter: records go into its own database and are uploaded in batches through its
 * client, cached ones on the timer and realtime ones at once. Nothing is uploaded until enabled.
 */
public class ReportManager {

    private ZeroLogUploadManager uploadManager;
    private ZeroLogUploadManager.UploadClient uploadClient;
    private ReportStorage reportStorage;
    /**
     * Volatile, so a change made on one thread is seen by readers on other threads.
     */
    private volatile boolean enabled;

    /**
     * Each reporter (stat agent, http monitor) has its own database, so every call makes a new one.
     */
    public static ReportManager newInstance() {
        return new ReportManager();
    }

    public void init(Context context, ZeroLogUploadManager.UploadClient client, ZeroTrackLogDatabaseHelper.DatabaseConfig dbConfig) {
        // The application context keeps the database and the upload manager from holding on to an
        // activity.
        Context appContext = context.getApplicationContext();
        this.uploadClient = client;
        this.reportStorage = new ReportStorage(new ZeroTrackLogDatabaseHelper(appContext, dbConfig));
        // Created last, after the client and storage are set, so the instance it receives already
        // returns both from its getters.
        this.uploadManager = new ZeroLogUploadManager(appContext, this);
    }

    public void reportCached(ReportEvent<?> event) {
        // Before init, these calls are dropped rather than queued.
        if (uploadManager != null) {
            uploadManager.storeCachedEvent(event);
        }
    }

    public void reportRealTime(ReportEvent<?> event) {
        if (uploadManager != null) {
            uploadManager.postRealtimeEvent(event);
        }
    }

    /**
     * Stores the cached records now instead of waiting for a full batch.
     */
    public void postCache() {
        if (uploadManager != null) {
            uploadManager.flushStore();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isUploadEnabled() {
        return enabled;
    }

    public ZeroLogUploadManager.UploadClient getUploadClient() {
        return uploadClient;
    }

    public ReportStorage getReportStorage() {
        return reportStorage;
    }
}
