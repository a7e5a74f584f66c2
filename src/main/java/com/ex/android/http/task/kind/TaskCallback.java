/*
 * Callback contract for a request task: start, success, failure and finish hooks, plus parse,
 * which turns the server data into the Result type.
 */
package com.ex.android.http.task.kind;

import com.ex.android.http.task.HttpTask;

/**
 * 请求任务的回调，可通过parse将返回的数据转为特定的数据类型
 */
public interface TaskCallback<RemoteData, Result> {

    void onFinish();

    void onSuccess(Result result);

    void onStart();

    void onFailure(int failCode);

    /**
     * 解析服务器数据，将其转换为想要的对象类型
     *
     * @param task 请求任务
     * @param remoteData 服务器数据
     */
    Result parse(HttpTask task, RemoteData remoteData) throws Exception;
}
