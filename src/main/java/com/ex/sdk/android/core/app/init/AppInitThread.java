/*
 * Worker HandlerThread that owns two handlers, one on its own looper and one on the main looper,
 * and forwards messages from each to an AppInitCallback. When its looper starts it creates the
 * worker handler and then posts to the main thread to set the ready flag and call
 * onSubThreadPrepared. postToWorker and postToMain wrap data in a Message, so the callback runs on
 * the matching thread. Work sent before the worker handler exists is refused with false.
 */
package com.ex.sdk.android.core.app.init;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.ex.sdk.java.utils.log.Logger;

/**
 * @desc 包外可见的含有一个Handler的子线程，
 * 在该子线程启动后，会通知其调用者；
 * 关系为：AppInitManager --> AppInitThread --> AppInitCallback
 */
public class AppInitThread extends HandlerThread {

    /**
     * Set once, on the main thread through mainHandler, and never reset.
     */
    private boolean subThreadPrepared;

    /**
     * Assigned on the worker thread and read by threads that post to it.
     */
    private volatile Handler workHandler;
    /**
     * Bound to the main looper whatever thread constructs this object.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMainThreadMessage(msg);
        }
    };

    private AppInitCallback initCallback;

    public AppInitThread(AppInitCallback callback) {
        super("AppSdkInitialHandlerThread");
        setPriority(Thread.NORM_PRIORITY);
        this.initCallback = callback;
    }

    @Override
    public void run() {
        // Returns only after the looper quits, so the log marks the end of the thread.
        super.run();
        if (Logger.isDebugEnabled()) {
            Logger.debug(getLogTag(), getLogTag() + " run() end~~~");
        }
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();

        // The handler is created before readiness is announced, so a post made after
        // onSubThreadPrepared finds it non-null.
        createWorkHandler();

        notifyMainThreadPrepared();
    }

    private void notifyMainThreadPrepared() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(getLogTag(), "callbackSubThreadPreparedOnMainThread");
        }
        // Moves the flag update and the callback onto the main thread, where AppInitManager's
        // pending queue is flushed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                markSubThreadPrepared();
            }
        });
    }

    private void markSubThreadPrepared() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(getLogTag(), "onMainThreadSubThreadPrepared");
        }
        subThreadPrepared = true;

        if (initCallback != null) {
            initCallback.onSubThreadPrepared();
        }
    }

    private void createWorkHandler() {
        // The no-argument Handler binds to the current thread's looper, here the worker's, because
        // onLooperPrepared runs on the worker.
        workHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dispatchSubThreadMessage(msg);
            }
        };
    }

    private void dispatchSubThreadMessage(final Message msg) {
        // Every Throwable from the callback is discarded without logging, so the worker looper
        // keeps processing later messages.
        try {
            handleSubThreadMessage(msg);
        } catch (Throwable throwable) {
        }
    }

    private void handleSubThreadMessage(Message msg) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(getLogTag(), "handleSubThreadMessage");
        }
        if (initCallback != null) {
            initCallback.onSubThreadMessage(msg);
        }
    }

    private void handleMainThreadMessage(Message msg) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(getLogTag(), "handleMainThreadMessage");
        }
        if (initCallback != null) {
            initCallback.onMainThreadMessage(msg);
        }
    }

    public boolean isSubThreadPrepared() {
        return subThreadPrepared;
    }

    /**
     * 发送消息到子线程
     */
    public boolean postToWorker(int what, Object data, long delayMs) {
        // Returns false and drops the data if the worker looper is not ready yet.
        return sendMessage(workHandler, what, data, delayMs);
    }

    /**
     * 发送消息到主线程
     */
    public boolean postToMain(int what, Object data) {
        return sendMessage(mainHandler, what, data, 0);
    }

    /**
     * 发送Handler消息
     */
    private boolean sendMessage(Handler handler, int what, Object data, long delayMs) {
        if (handler == null) return false;
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = data;
        // A delay of zero or less sends the message immediately.
        if (delayMs > 0) {
            handler.sendMessageDelayed(msg, delayMs);
        } else {
            handler.sendMessage(msg);
        }
        return true;
    }

    private String getLogTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * 到子线程和主线程的回调
     */
    public interface AppInitCallback {

        /**
         * 当子线程初始化好时，主线程回调该方法
         */
        void onSubThreadPrepared();

        /**
         * 当子线程收到初始化器消息时，子线程回调该方法
         */
        void onSubThreadMessage(Message msg);

        /**
         * 当主线程收到初始化器消息时，主线程回调该方法
         */
        void onMainThreadMessage(Message msg);
    }

}
