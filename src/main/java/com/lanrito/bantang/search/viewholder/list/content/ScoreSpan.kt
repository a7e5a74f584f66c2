/*
 * Provides two helpers for search list content: one picks a hex color string from a score in three
 * bands, and the other wraps an image span as one-character spannable text.
 */
package com.lanrito.bantang.search.viewholder.list.content

import android.text.SpannableString
import android.text.Spanned
import com.ex.sdk.android.frame.view.ExImageSpan
import com.ex.sdk.android.spans.TextSpanUtil

internal fun getSafeColor(score: Float?) : String {
    if (score == null) {
        return "#00A25B"
    }
    var color = "#00A25B"
    // Example: 1.5 gives "#E60026" and 3.0 gives "#F05900", while 3.6 or more, like null, keeps
    // "#00A25B".
    if (score < 2.2f) {
        color =  "#E60026"
    } else if (score >= 2.2f && score < 3.6f) {
        color = "#F05900"
    }
    return color
}

internal fun TextSpanUtil.getExImageSpan(drawable: ExImageSpan): SpannableString {
    // The single placeholder character exists only so the span at offsets 0 to 1 has text to
    // cover.
    val spannable = SpannableString("T")
    spannable.setSpan(drawable, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spannable
}
