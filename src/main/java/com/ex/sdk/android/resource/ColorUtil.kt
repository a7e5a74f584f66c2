/*
 * Resolves color ints from a resource id or from a color string. Any exception is swallowed and is
 * logged only when debug logging is on.
 */
package com.ex.sdk.android.resource

import android.content.Context
import android.graphics.Color
import android.os.Build
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.ex.sdk.text.TextUtil

object ColorUtil {

    fun getFromResource(context: Context, colorResId: Int): Int {
        // A failed lookup returns 0, which is the same int as fully transparent black.
        var color = 0
        try {
            // API 23 added Context.getColor, which applies the context's theme; older versions go
            // through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = context.getColor(colorResId)
            } else {
                color = context.resources.getColor(colorResId)
            }
        } catch (e: Exception) {
            if (DebugLogger.isDebug) {
                DebugLogger.log(e)
            }
        }

        return color
    }

    fun parseColor(colorStr: String, defaultColor: Int): Int {
        // Empty input returns the default without attempting a parse.
        if (TextUtil.isEmpty(colorStr)) {
            return defaultColor
        }

        var color = defaultColor
        try {
            // An unparseable string throws here, so defaultColor is kept.
            color = Color.parseColor(colorStr)
        } catch (e: Exception) {
            if (DebugLogger.isDebug) {
                DebugLogger.log(e)
            }
        }

        return color
    }

}
