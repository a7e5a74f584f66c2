/*
 * Loads a bundled typeface from the app's assets through TypefaceUtils and may return null.
 */
package com.lanrito.bantang.baselib.util

import android.content.Context
import android.graphics.Typeface
import com.ex.sdk.android.utils.font.TypefaceUtils

object BantangFontUtils {
    @JvmStatic
    fun obtainHelveticaNeueTypeface(context: Context): Typeface? {
        return TypefaceUtils.loadFromAssets(context, "fonts/HelveticaNeue-bt.ttf")
    }
}
