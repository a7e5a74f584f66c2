package com.ex.sdk.android.popup;

/**
 * 键盘高度的监听回调接口
 */
public interface KeyboardHeightListener {

    /**
     * 键盘高度变化的回调
     */
    void onKeyboardHeightChanged(int newHeight, int orientation);
}
