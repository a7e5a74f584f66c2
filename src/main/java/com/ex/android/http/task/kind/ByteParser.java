package com.ex.android.http.task.kind;

/**
 * 以字节数组的形式解析服务器数据的回调
 */
public interface ByteParser<T> extends TaskCallback<byte[], T> {
}
