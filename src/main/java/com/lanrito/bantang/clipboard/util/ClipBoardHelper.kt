/*
 * Small clipboard readers over ClipboardUtil that turn a missing clip into "" and sort the text
 * into an in-app link or a share code.
 */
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

    /**
     * 剪切板上的分享口令（文案&utm&文案，utm 为 Base64），不是口令时为 ""
     */
    fun getMatchClipboardText(context: Context): String {
        val text = getClipboardText(context)
        // Kotlin's split keeps empty pieces, so "a&b&c" and even "a&&" give three parts and pass,
        // while "a&b" gives two and returns "".
        return if (text.split("&").size >= 3) text else ""
    }

    /**
     * 剪切板上要转给路由的本应用链接，没有时为 ""
     */
    fun getForwardSchemeUrl(context: Context): String {
        return if (checkJzydClipboard(context)) getClipboardText(context) else ""
    }

    fun setClipboardText(context: Context, text: String) {
        ClipboardUtil.copyText(context, text)
    }
}
