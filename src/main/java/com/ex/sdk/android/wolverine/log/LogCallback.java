/*
 * Three callbacks: errors and messages carry the reporting class and method, and server errors
 * also carry a numeric server code.
 */
package com.ex.sdk.android.wolverine.log;

/**
 * Receives the hot-fix runtime's errors and messages (PatchCallbackHolder gives a no-op one).
 */
public interface LogCallback {
    void onError(String className, String methodName, String errorMsg);

    void onMessage(String className, String methodName, String msg);

    void onServerError(String cls, String mtd, String errMsg, int serverErrCode);
}
