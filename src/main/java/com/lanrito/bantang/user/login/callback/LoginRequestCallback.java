package com.lanrito.bantang.user.login.callback;

/**
 * Callback pair for a request: success with a string payload, or failure with the throwable.
 */
public interface LoginRequestCallback {
    void onRequestSuccess(String params);

    void onRequestError(Throwable tr);
}
