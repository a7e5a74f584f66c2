package com.lanrito.bantang.clipboard.util

import android.content.Context
import com.ex.sdk.android.clipboard.ClipboardUtil

/**
 * 剪切板读取
 */
object ClipBoardHelper {

    /**
     * 剪切板上的文字，没有时为 ""
     */
    fun getClipboardText(context: Context): String {
        return ClipboardUtil.getText(context)?.toString() ?: ""
    }

    /**
     * 剪切板上是否是本应用的链接（bantang://...），即 ClipBoardManager 会转给路由的内容
     */
    fun checkJzydClipboard(context: Context): Boolean {
        return getClipboardText(context).startsWith("bantang://")
    }
}
