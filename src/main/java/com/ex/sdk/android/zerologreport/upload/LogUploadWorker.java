/*
 * Runs log uploads on its own message loop, keyed by the message what: 1 is a timer that calls the
 * TimerListener and reschedules itself every 60 seconds, 2 uploads the normal channel and 3
 * uploads the realtime channel. An upload message reads a batch of at most 30 stored logs, passes
 * their texts to the manager's upload client and deletes them from storage on success. It repeats
 * this for at most three batches while each one succeeds. An empty, offline or failed batch then
 * removes pending upload messages, and the next timer tick or outside trigger queues the upload
 * again.
 */
package com.ex.sdk.android.zerologreport.upload;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.ex.sdk.android.zerologreport.ReportManager;
import com.ex.sdk.android.zerologreport.core.ReportConfig;
import com.ex.sdk.android.zerologreport.store.db.ReportStorage;
import com.ex.sdk.android.zerologreport.util.ReportUtils;
import com.ex.sdk.java.utils.collection.CollectionUtils;

import java.util.List;

/*
 * 消息 what：1 计时器消息，2 追踪(普通)日志上传消息，3 追踪(实时)日志上传消息
 */
public class LogUploadWorker extends ReportWorker {
    /**
     * Called on every timer tick; when null, a tick only reschedules the timer.
     */
    private TimerListener timerListener;

    public LogUploadWorker(Context context, ReportManager manager, TimerListener listener) {
        super(context, manager, "UploadZeroLogReportWorker");
        this.timerListener = listener;
        // start() runs after the listener is assigned, so the field is set before onLooperPrepared
        // schedules the first tick.
        start();
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        // The first tick arrives 60000 ms after the loop is ready, and each tick schedules the
        // next one, so the timer repeats every minute.
        sendDelayedMessage(1, 60000L);
    }

    public void sendNormalUpload() {
        sendMessage(2);
    }

    public void sendRealtimeUpload() {
        sendMessage(3);
    }

    @Override
    public void processMessage(Message message) {
        if (message == null) {
            return;
        }
        if (ReportConfig.isDebug()) {
            Log.d("ZeroLogReport", getWorkerName() + " -------------------------------------- handleLooperMessage start what = "
                            + describeMessage(message.what) + " --------------------------------------");
        }
        // Only what 1 is handled directly; every other value goes through the upload loop, where
        // an unknown value gives result 0 and no further action.
        switch (message.what) {
        case 1:
            onTimerMessage();
            break;
        default:
            handleMessageSafely(message);
            break;
        }
        if (ReportConfig.isDebug()) {
            Log.d("ZeroLogReport", getWorkerName() + " -------------------------------------- handleUploadMessage end what = "
                            + describeMessage(message.what) + " --------------------------------------");
        }
    }

    private void onTimerMessage() {
        if (ReportConfig.isDebug()) {
            Log.d("ZeroLogReport", getWorkerName() + " handleLooperMessage -> callbackTimerMessageListener");
        }
        if (timerListener != null) {
            timerListener.onTimerMessage();
        }

        // The next tick is scheduled after the listener returns, so time spent in the listener
        // pushes the next tick back.
        sendDelayedMessage(1, 60000L);
    }

    private void handleMessageSafely(Message message) {
        if (message == null) {
            return;
        }
        int result;
        // 上传成功时继续上传下一批，最多 3 次
        for (int i = 0; i < 3; i++) {
            switch (message.what) {
            case 2:
                result = uploadTraceLogs(false, 30);
                break;
            case 3:
                result = uploadTraceLogs(true, 30);
                break;
            default:
                result = 0;
                break;
            }
            if (ReportConfig.isDebug()) {
                Log.d("ZeroLogReport", getWorkerName() + " handleLooperMessage -> handleLogUploadMessage forloop i = " + i
                                + ", uploadResult = " + describeUploadResult(result));
            }
            // Only success (3) keeps the loop going; any other result is handled once and ends it.
            if (result == 3) {
                continue;
            }
            handleUploadResult(message, result);
            break;
        }
    }

    // region Upload

    /**
     * @return 1 无网络，2 数据为空，3 上传成功，4 服务端连接失败，5 无存储
     */
    private int uploadTraceLogs(boolean realtimeChannel, int limit) {
        // The network is checked before storage, so a worker that is offline and has no storage
        // reports 1.
        if (isNetworkUnavailable()) {
            return 1;
        }

        ReportStorage storage = getStorage();
        if (storage == null) {
            return 5;
        }

        // 获取上传列表
        List beanList = storage.queryLogs(realtimeChannel ? 1 : 0,
                        manager != null && manager.isUploadEnabled(), limit);

        // The query takes channel 1 for realtime and 0 for normal, the manager's upload-enabled
        // flag and the batch limit. An empty or null list returns 2 before the upload client is
        // needed.
        if (CollectionUtils.isEmpty(beanList)) {
            return 2;
        }

        boolean uploadSuccess = false;
        boolean delSuccess;
        // When the manager or its client is missing, this throws IllegalStateException after the
        // logs were read, so they stay stored and the exception leaves processMessage.
        if (manager == null || manager.getUploadClient() == null) {
            throw new IllegalStateException("未初始化网络客户端！！！");
        }
        uploadSuccess = manager.getUploadClient().upload(ReportUtils.extractTexts(beanList), realtimeChannel, limit);

        // 上传成功的数据删除
        delSuccess = false;
        if (uploadSuccess) {
            // Deletion runs only after a successful upload, and a failed delete does not change
            // the result, which stays 3.
            delSuccess = storage.deleteLogs(beanList);
        }

        int result = uploadSuccess ? 3 : 4;
        if (ReportConfig.isDebug()) {
            Log.d("ZeroLogReport", getWorkerName() + " uploadZeroTraceLogData, realtimeChannel = " + realtimeChannel
                            + ", size = " + CollectionUtils.size(beanList) + ", uploadSuccess = " + uploadSuccess
                            + ", delSuccess = " + delSuccess);
        }
        return result;
    }

    private void handleUploadResult(Message message, int uploadResult) {
        if (message == null) {
            return;
        }
        // 2 removes pending messages of the same what, 1 removes both upload kinds, and 4 removes
        // both for upload messages. 5 and 0 leave the queue as it is; 3 never reaches here because
        // the loop continues on it.
        switch (uploadResult) {
        case 2:
            removeMessages(message.what);
            break;
        case 1:
            resetUploadMessages();
            break;
        case 4:
            if (isLogUploadMessage(message)) {
                resetUploadMessages();
            }
            break;
        default:
            break;
        }
    }

    private boolean isLogUploadMessage(Message message) {
        if (message == null) {
            return false;
        }
        if (message.what == 2 || message.what == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears queued normal and realtime uploads on this worker only.
     */
    private void resetUploadMessages() {
        removeMessages(2);
        removeMessages(3);
    }

    /**
     * @return 网络不可用返回 true，否则 false
     */
    public boolean isNetworkUnavailable() {
        // Delegates to ReportUtils with this worker's context; true makes uploadTraceLogs return 1
        // at once.
        return ReportUtils.isNetworkUnavailable(getContext());
    }

    /**
     * Used only to label debug log lines.
     */
    private String describeMessage(int what) {
        switch (what) {
        case 1:
            return "计时器消息";
        case 2:
            return "追踪(普通)日志上传消息";
        case 3:
            return "追踪(实时)日志上传消息";
        default:
            return "未知上传消息";
        }
    }

    /**
     * Has no label for 5, which prints as unknown.
     */
    private String describeUploadResult(int result) {
        switch (result) {
        case 3:
            return "上传成功";
        case 1:
            return "上传失败-无网络";
        case 4:
            return "上传失败-服务端连接失败";
        case 2:
            return "上传失败-数据为空";
        default:
            return "上传结果未知";
        }
    }
    // endregion

    interface TimerListener {
        /**
         * Called on the worker's own loop at each 60-second tick.
         */
        void onTimerMessage();
    }
}
