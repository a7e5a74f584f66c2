/*
 * Writes plain text to and reads text from the system clipboard, catching every exception and
 * logging it only when Logger.isDebug is set.
 */
package com.ex.sdk.android.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.ex.sdk.java.utils.log.Logger

object ClipboardUtil {

    fun copyText(context: Context?, content: CharSequence?) {
        try {
            val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // Null content is copied as an empty string; without a context or clipboard service
            // nothing is copied.
            val clip = ClipData.newPlainText(null, content ?: "")
            cmb?.setPrimaryClip(clip)
        } catch (e: Exception) {
            if (Logger.isDebug) {
                Logger.log(e)
            }
        }
    }

    fun getText(context: Context?): CharSequence? {
        var text: CharSequence = ""
        try {
            val cmb = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // Every early exit returns "", so despite the nullable type the result is never null.
            val clipData = cmb?.primaryClip ?: return text
            if (clipData.itemCount <= 0) {
                return text
            }

            val item = clipData.getItemAt(0) ?: return ""
            // a null text fails the non-null assignment and falls back to ""
            text = item.text

        } catch (e: Exception) {
            if (Logger.isDebug) {
                Logger.log(e)
            }
        }

        return text
    }

}
