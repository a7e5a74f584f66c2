/*
 * Gets the height in pixels and the configuration orientation current at the change.
 */
package com.ex.sdk.android.keyboard

/**
 * 软键盘高度变化的接收者
 */
interface KeyboardHeightObserver {
    fun onKeyboardHeightChanged(height: Int, orientation: Int)
}
