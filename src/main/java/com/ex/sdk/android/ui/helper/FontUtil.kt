/*
 * Applies a stored typeface to a text view and removes its font padding, but only when a typeface
 * is set; a null view is ignored.
 */
package com.ex.sdk.android.ui.helper

import android.graphics.Typeface
import android.widget.TextView

object FontUtil {

    private var font: Typeface? = null

    fun setFont(view: TextView?) {
        if (view == null) {
            return
        }
        if (font != null) {
            view.typeface = font
            view.includeFontPadding = false
        }
    }
}
