/*
 * Callback kind that fetchResult consults when the status isn't 200. The response that
 * handleResponse returns is parsed instead of an exception being thrown.
 */
package com.ex.android.http.task.kind;

import androidx.annotation.Nullable;

import com.ex.android.http.task.HttpTaskClient;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

/**
 * 可在响应状态码不为200时对响应进行处理的回调
 */
public interface ResponseHandler<T> extends TaskCallback<String, T> {
    HttpResponse handleResponse(HttpClient client, HttpResponse response);

    void onResult(@Nullable HttpTaskClient.HttpResult result);

    boolean accept(T result);
}
