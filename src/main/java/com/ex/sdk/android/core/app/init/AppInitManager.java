/*
 * Runs startup initializers in two phases through one shared AppInitThread. addInitializer calls
 * onPreInit on the caller's thread, then either posts the initializer to the worker or queues it
 * until the worker looper reports ready, at which point the queue is flushed. On the worker,
 * onBackgroundInit runs, and afterwards the same initializer is posted to the main thread for
 * onMainThreadInit. setApplication must be called before initializers are added, because the
 * static application field is what every phase receives.
 */
package com.ex.sdk.android.core.app.init;

import android.app.Application;
import android.os.Message;

import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.java.util.object.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class AppInitManager implements AppInitThread.AppInitCallback {

    private static Application application;

    /**
     * Created eagerly when the class loads.
     */
    private static AppInitManager instance = new AppInitManager();

    public static AppInitManager getInstance() {
        return instance;
    }

    /**
     * Holds initializers added before the worker's looper was ready; flushPending drains it.
     */
    private List<AppInitializer> pendingInitializers = new ArrayList<>();
    private AppInitThread initThread;

    private AppInitManager() {
    }


    /**
     * @desc manager持有的application
     */
    public static void setApplication(Application application) {
        AppInitManager.application = application;
    }

    /**
     * 将AppInitializer放入队列中
     */
    public void addInitializer(AppInitializer initializer) {
        if (initializer == null) {
            return;
        }
        // Runs synchronously, before any dispatch, with whatever application is set at this
        // moment.
        initializer.onPreInit(application);
        // The first call also creates and starts the thread, but the ready flag is set only later
        // by a main-thread post, so early initializers are queued.
        if (isThreadReady()) {
            dispatchToSubThread(initializer);
        } else {
            addPending(initializer);
        }
    }

    /**
     * 当AppInitThread准备好后，处理准备的任务
     */
    @Override
    public void onSubThreadPrepared() {
        flushPending();
    }

    private void flushPending() {
        if (CollectionUtils.isEmpty(pendingInitializers)) {
            return;
        }
        // Posted in insertion order, but each uses its own delay, so with A delayed 500 ms and B
        // delayed 0, B runs first.
        for (int i = 0; i < pendingInitializers.size(); i++) {
            dispatchToSubThread(CollectionUtils.get(pendingInitializers, i));
        }
        // Cleared after posting so a second ready callback cannot dispatch the same initializers
        // again.
        pendingInitializers.clear();
    }

    /**
     * 当业务线程收到消息时，回调该方法
     */
    @Override
    public void onSubThreadMessage(Message msg) {
        AppInitializer initializer = null;
        // A null message leaves initializer null, and both the background run and the main-thread
        // dispatch then skip it.
        if (msg != null) {
            initializer = ObjectUtils.safeCast(msg.obj, AppInitializer.class);
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(getLogTag(), "onSubThreadHandleMessage AppSdkInitialer = " + initializer);
        }
        // The main-thread step is posted only after the background step returns, so
        // onMainThreadInit always follows onBackgroundInit for one initializer. An Exception is
        // caught and the main step still follows. An Error escapes, and the main step is skipped.
        runInBackground(initializer);
        dispatchToMainThread(initializer);
    }

    private void runInBackground(AppInitializer initializer) {
        if (initializer != null) {
            try {
                initializer.onBackgroundInit(application);
            } catch (Exception e) {
                // Outside debug mode a failure is dropped without any log.
                if (Logger.isDebugEnabled()) {
                    Logger.error(getLogTag(), "sdk initialer onInitInBackground error = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 当主线程收到消息时，回调该方法
     */
    @Override
    public void onMainThreadMessage(Message msg) {
        AppInitializer initializer = null;
        if (msg != null) {
            initializer = ObjectUtils.safeCast(msg.obj, AppInitializer.class);
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(getLogTag(), "onMainThreadHandleMessage AppSdkInitialer = " + initializer);
        }
        runOnMainThread(initializer);
    }

    private void runOnMainThread(AppInitializer initializer) {
        if (initializer != null) {
            // Runs on the main looper with no exception handling here.
            initializer.onMainThreadInit(application);
        }
    }

    /**
     * 若AppInitThread没有准备好时，将AppInitializer放入等待队中
     */
    private void addPending(AppInitializer initializer) {
        if (pendingInitializers == null || initializer == null) {
            return;
        }
        pendingInitializers.add(initializer);
    }

    /**
     * 将Initialer分发到子线程处理
     */
    private void dispatchToSubThread(AppInitializer initializer) {
        if (initializer != null) {
            // Message code 111 with getDelay in milliseconds; a delay of zero or less posts
            // immediately.
            ensureThread().postToWorker(111, initializer, initializer.getDelay());
        }
    }

    /**
     * 将AppInitializer分发到主线程处理
     */
    private void dispatchToMainThread(AppInitializer initializer) {
        if (initializer != null) {
            // Message code 222, sent without delay.
            ensureThread().postToMain(222, initializer);
        }
    }

    /**
     * 当子线程中的Looper准备好后，返回true
     */
    private boolean isThreadReady() {
        // Calling this also creates the thread on first use.
        return ensureThread().isSubThreadPrepared();
    }

    /**
     * 获取初始化线程
     */
    private AppInitThread ensureThread() {
        // Created lazily and started at once; its looper becomes ready asynchronously, which is
        // what the ready check and the pending queue cover.
        if (initThread == null) {
            initThread = new AppInitThread(this);
            initThread.start();
        }
        return initThread;
    }

    private String getLogTag() {
        return this.getClass().getSimpleName();
    }

}
