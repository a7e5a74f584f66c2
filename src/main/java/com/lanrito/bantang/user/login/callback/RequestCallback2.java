/*
 * Reports a request's outcome: a parameter string on success, or the Throwable on error.
 */
package com.lanrito.bantang.user.login.callback;

public interface RequestCallback2 {
    void onRequestSuccess(String params);

    void onRequestError(Throwable tr);
}
