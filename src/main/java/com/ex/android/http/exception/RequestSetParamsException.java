/*
 * A checked exception whose only content is the message passed in.
 */
package com.ex.android.http.exception;

/**
 * 请求参数设置失败
 */
public class RequestSetParamsException extends Exception {
    public RequestSetParamsException(String message) {
        super(message);
    }
}
