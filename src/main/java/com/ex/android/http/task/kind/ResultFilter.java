package com.ex.android.http.task.kind;

/**
 * 对服务器返回数据的解析结果进行校验的回调
 */
public interface ResultFilter<T> extends TaskCallback<String, T> {

    /**
     * 判断解析结果是否可接受
     */
    boolean accept(T result);
}
