package com.ex.sdk.android.utils.view

import android.widget.TextView

/**
 * A text view's text read null-safely: a null view or text gives "".
 */
object TextViewUtil {

    @JvmStatic
    fun getTextSequence(textView: TextView?): CharSequence = textView?.text ?: ""

    @JvmStatic
    fun getText(textView: TextView?): String = getTextSequence(textView).toString()

    @JvmStatic
    fun isTrimEmpty(textView: TextView?): Boolean = getText(textView).trim().isEmpty()
}
