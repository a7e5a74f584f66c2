/*
 * Puts a given ImageSpan over a single placeholder character, giving a one-character spannable
 * where the image is drawn in place of the text.
 */
package com.lanrito.bantang.detail.record.vh

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import com.ex.sdk.android.spans.TextSpanUtil

fun getExImageSpan(spanUtil: TextSpanUtil, drawable: ImageSpan): SpannableString {
    // One placeholder character that the image span is drawn over
    val placeholder = SpannableString("T")
    // The span covers exactly the placeholder character at index 0 to 1; with inclusive start,
    // text inserted at index 0 would also fall under the span.
    placeholder.setSpan(drawable, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    // A new SpannableString is returned on each call. The span moves with its character when the
    // result is inserted into longer text.
    return placeholder
}
