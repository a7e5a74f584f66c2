/*
 * A callback with a success outcome and a failure outcome, neither of which carries any data.
 */
package com.ex.sdk.android.core.callback;

/**
 * 异步任务结果回调
 */
public interface JzydTaskListener {

    void onTaskSuccess();

    void onTaskFailed();
}
