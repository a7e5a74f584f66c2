/*
 * Recomputes the height on every global layout of the activity's decor view and reports only
 * changes, and only if the activity implements the observer; close removes what show added.
 */
package com.ex.sdk.android.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * 量出软键盘高度（窗口可见区域之下的部分），变化时告知实现了 [KeyboardHeightObserver] 的页面
 */
class KeyboardHeightProvider(private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Starting at -1 makes the first layout report, even a height of zero.
     */
    private var lastHeight = -1

    fun show() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun close() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val decorView = activity.window.decorView
        val visible = Rect()
        decorView.getWindowVisibleDisplayFrame(visible)
        // Example: a 2000 px root whose visible frame ends at 1200 gives 800.
        val height = decorView.rootView.height - visible.bottom
        if (height != lastHeight) {
            lastHeight = height
            (activity as? KeyboardHeightObserver)?.onKeyboardHeightChanged(height, activity.resources.configuration.orientation)
        }
    }
}
