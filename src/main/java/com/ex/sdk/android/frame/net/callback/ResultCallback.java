/*
 * Callback that receives a single trace id string as its result.
 */
package com.ex.sdk.android.frame.net.callback;

public interface ResultCallback {
    void onResult(String traceId);
}
