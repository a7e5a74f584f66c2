/*
 * A checked exception whose only content is the message passed in.
 */
package com.ex.android.http.exception;

/**
 * 响应数据解析失败
 */
public class ResponseParseException extends Exception {
    public ResponseParseException(String message) {
        super(message);
    }
}
