/*
 * Runs HTTP tasks with at most one task per page and passes each task's callbacks on to the
 * caller's ResultFilter. submitTask refuses work while the optional PauseCondition reports paused
 * or the page already has a running task. Otherwise it wraps the caller's callback in one that
 * records the task in the map on onStart and drops it on onSuccess or onFailure. While paused, the
 * hooks still update the map but stop forwarding to the caller.
 */
package com.ex.android.http.queue;

import com.ex.android.http.request2.HttpRequest;
import com.ex.android.http.task.HttpTask;
import com.ex.android.http.task.kind.ResultFilter;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * API请求任务队列
 *
 */
public class TaskQueue {

    /**
     * Tasks in flight, keyed by page. An entry is added in onStart and removed in onSuccess or
     * onFailure, so each page has at most one running task.
     */
    private Map<Integer, HttpTask> tasks = new HashMap<>();

    /**
     * Optional; when null the queue is never paused.
     */
    private PauseCondition gate;

    public TaskQueue() {}

    public TaskQueue(PauseCondition pauseCondition) {
        this();
        this.gate = pauseCondition;
    }

    /**
     * Same as submitTask with ignoreNetwork false.
     */
    public <T> boolean submit(int page, HttpRequest params, int taskErrorCode, ResultFilter<T> callback) {
        return submitTask(page, params, false, taskErrorCode, callback);
    }

    /**
     *
     * 提交请求至任务队列
     * @param ignoreNetwork 是否忽略网络,若忽略网络,则直接从缓存中获取数据
     */
    public <T> boolean submitTask(int page, HttpRequest params, boolean ignoreNetwork, int taskErrorCode, ResultFilter<T> callback) {
        // A page counts as running only after its task's onStart has put it in the map, so before
        // that this check finds nothing.
        if (isQueuePaused() || isRunning(page)) {
            return false;
        }
        final HttpTask task = new HttpTask(params);
        task.setCached(ignoreNetwork);
        task.setDelayMillis(taskErrorCode);
        task.setCallback(new ResultFilter<T>() {

            @Override
            public void onStart() {
                // Keyed by task.getPage(), not by the page argument given to submitTask.
                tasks.put(task.getPage(), task);
                if (!isQueuePaused()) {
                    if (callback != null) {
                        callback.onStart();
                    }
                }
            }

            @Override
            public T parse(HttpTask task, String content) throws Exception {
                if (!isQueuePaused()) {
                    if (callback != null) {
                        return callback.parse(task, content);
                    }
                }
                // When paused or with no callback, parsing yields null and the caller's parse is
                // skipped.
                return null;
            }

            @Override
            public boolean accept(T t) {
                if (!isQueuePaused()) {
                    if (callback != null) {
                        return callback.accept(t);
                    }
                }
                // Returning false rejects the result while paused or when there is no callback.
                return false;
            }

            @Override
            public void onSuccess(T data) {
                // Removed before the pause check, so a paused queue still frees the page for a
                // later submit.
                tasks.remove(task.getPage());
                if (!isQueuePaused()) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                tasks.remove(task.getPage());
                if (!isQueuePaused()) {
                    if (callback != null) {
                        callback.onFailure(code);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (!isQueuePaused()) {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            }
        });
        task.startPage(page);
        return true;
    }

    public boolean isRunning(int page) {
        return null != tasks.get(page);
    }

    public boolean isQueuePaused() {
        return null != this.gate ? this.gate.isPaused() : false;
    }

}
