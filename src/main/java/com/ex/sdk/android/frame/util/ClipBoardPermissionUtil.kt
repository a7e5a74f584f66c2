/*
 * Posts the callback to the main looper after delayMillis, so it runs on the main thread even when
 * prepareClipBoard is called from another thread.
 */
package com.ex.sdk.android.frame.util

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * 剪切板读取时机：Android 10 起只有拿到焦点的页面能读剪切板，页面刚回到前台时还没有焦点，
 * 所以在主线程上等过给定的延时再回调。
 */
class ClipBoardPermissionUtil {

    fun prepareClipBoard(activity: Activity, callback: ClipBoardCallback, delayMillis: Long) {
        Handler(Looper.getMainLooper()).postDelayed({ callback.onClipBoardPrepared() }, delayMillis)
    }

    interface ClipBoardCallback {
        fun onClipBoardPrepared()
    }
}
