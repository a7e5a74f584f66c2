/*
 * A checked exception that keeps the HTTP status code; for code 404 its message reads "http status
 * 404".
 */
package com.ex.android.http.exception;

/**
 * 响应状态码不是 200
 */
public class RequestStatusException extends Exception {
    private final int httpStatusCode;

    public RequestStatusException(int httpStatusCode) {
        super("http status " + httpStatusCode);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
