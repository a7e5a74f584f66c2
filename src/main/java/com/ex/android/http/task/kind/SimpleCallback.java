package com.ex.android.http.task.kind;

import java.io.InputStream;

/**
 * 以流的形式解析服务器数据的回调
 */
public interface SimpleCallback<T> extends TaskCallback<InputStream, T> {
}
