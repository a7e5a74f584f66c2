/*
 * Builds a SpannableString whose size, color, bold, typeface and custom CharacterStyle spans each
 * cover the whole text. The shorter getSpannable overloads fill missing arguments with "unset"
 * values (color 0, bold false, null typeface or style) and forward, directly or through the
 * five-argument overload, to the six-argument version. That version creates the string and calls
 * the five span setters in a fixed order. Each setter skips its span when the value means unset,
 * so callers pass defaults rather than branching. Every method first calls PatchProxy.proxy and
 * returns its result instead of running the body whenever that result reports isSupported.
 */
package com.ex.sdk.android.spans

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.ex.sdk.android.kotlin.utils.text.span.TypefaceSpan
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * description 返回样式字符串
 */
object TextSpanUtil {
    /**
     * Passed into every PatchProxy.proxy call in this object.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun getSpannable(text: String, textSizeDp: Int): SpannableString {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(text, textSizeDp), this, changeQuickRedirect, false, 1737,
                arrayOf<Class<*>?>(String::class.java, Int::class.javaPrimitiveType), SpannableString::class.java)
        if (result.isSupported) {
            return result.result as SpannableString
        }
        // Example: getSpannable("abc", 14) becomes ("abc", 14, 0, false, null, null), giving one
        // 14dp AbsoluteSizeSpan over 0..3 and no color span, because color 0 is skipped.
        return getSpannable(text, textSizeDp, 0, false, null, null)
    }

    fun getSpannable(text: String, textSizeDp: Int, textColor: Int, isBold: Boolean): SpannableString {
        // The Boolean goes into the argument array as a byte, 1 or 0, while the type array names
        // the primitive boolean class.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(text, textSizeDp, textColor, (if (isBold) 1 else 0).toByte()),
                this, changeQuickRedirect, false, 1739,
                arrayOf<Class<*>?>(String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType),
                SpannableString::class.java)
        if (result.isSupported) {
            return result.result as SpannableString
        }
        // Forwards to the five-argument overload, which adds a null characterStyle.
        return getSpannable(text, textSizeDp, textColor, isBold, null)
    }

    fun getSpannable(text: String, textSizeDp: Int, typeface: Typeface?): SpannableString {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(text, textSizeDp, typeface), this, changeQuickRedirect, false, 1740,
                arrayOf<Class<*>?>(String::class.java, Int::class.javaPrimitiveType, Typeface::class.java), SpannableString::class.java)
        if (result.isSupported) {
            return result.result as SpannableString
        }
        // Color 0 and bold false mean that only the size and typeface spans can be added.
        return getSpannable(text, textSizeDp, 0, false, typeface, null)
    }

    fun getSpannable(text: String, textSizeDp: Int, textColor: Int, typeface: Typeface?): SpannableString {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(text, textSizeDp, textColor, typeface), this, changeQuickRedirect, false, 1741,
                arrayOf<Class<*>?>(String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Typeface::class.java),
                SpannableString::class.java)
        if (result.isSupported) {
            return result.result as SpannableString
        }
        // Bold is fixed to false, so this overload never adds a StyleSpan.
        return getSpannable(text, textSizeDp, textColor, false, typeface, null)
    }

    fun getSpannable(text: String, textSizeDp: Int, textColor: Int, isBold: Boolean, typeface: Typeface?): SpannableString {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(text, textSizeDp, textColor, (if (isBold) 1 else 0).toByte(), typeface),
                this, changeQuickRedirect, false, 1742,
                arrayOf<Class<*>?>(String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Typeface::class.java),
                SpannableString::class.java)
        if (result.isSupported) {
            return result.result as SpannableString
        }
        return getSpannable(text, textSizeDp, textColor, isBold, typeface, null)
    }

    fun getSpannable(text: String, textSizeDp: Int, textColor: Int, isBold: Boolean,
                     typeface: Typeface?, characterStyle: CharacterStyle?): SpannableString {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(text, textSizeDp, textColor, (if (isBold) 1 else 0).toByte(), typeface, characterStyle),
                this, changeQuickRedirect, false, 1745,
                arrayOf<Class<*>?>(String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Typeface::class.java, CharacterStyle::class.java),
                SpannableString::class.java)
        if (result.isSupported) {
            return result.result as SpannableString
        }
        val ss = SpannableString(text)
        // Empty text returns at once with no spans, since Android rejects a zero-length span
        // flagged SPAN_EXCLUSIVE_EXCLUSIVE.
        if (ss.isEmpty()) {
            return ss
        }
        val start = 0
        // Every span covers the full text; for "hello" the range is 0..5.
        val end = text.length
        // The spans are attached in this order, with the caller's CharacterStyle last, all over
        // the same range.
        setTextSizeSpan(ss, start, end, textSizeDp)
        setTextColorSpan(ss, start, end, textColor)
        setTextBoldSpan(ss, start, end, isBold)
        setTextTypefaceSpan(ss, start, end, typeface)
        setTextCharacterStyleSpan(ss, start, end, characterStyle)
        return ss
    }


    /**
     * 设置大小
     */
    fun setTextSizeSpan(ss: SpannableString?, start: Int, end: Int, textSizeDp: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(ss, start, end, textSizeDp), this, changeQuickRedirect, false, 1746,
                        arrayOf<Class<*>?>(SpannableString::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType),
                        Void.TYPE).isSupported) {
            return
        }
        // Only a positive size adds a span, so -1 and 0 add nothing. The true argument makes
        // AbsoluteSizeSpan treat the value as dip, not pixels.
        if (textSizeDp > 0 && ss != null) {
            ss.setSpan(AbsoluteSizeSpan(textSizeDp, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 设置颜色
     */
    fun setTextColorSpan(ss: SpannableString?, start: Int, end: Int, textColor: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(ss, start, end, textColor), this, changeQuickRedirect, false, 1747,
                        arrayOf<Class<*>?>(SpannableString::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType),
                        Void.TYPE).isSupported) {
            return
        }
        // Only 0 is treated as unset; any other int is used as the ARGB color as it stands.
        if (textColor != 0 && ss != null) {
            ss.setSpan(ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 设置Bold
     */
    fun setTextBoldSpan(ss: SpannableString?, start: Int, end: Int, isBold: Boolean) {
        // This reports isSupported when the proxy takes the call, and the method then returns
        // without touching ss.
        if (PatchProxy.proxy(arrayOf<Any?>(ss, start, end, (if (isBold) 1 else 0).toByte()), this, changeQuickRedirect, false, 1748,
                        arrayOf<Class<*>?>(SpannableString::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType),
                        Void.TYPE).isSupported) {
            return
        }
        // False adds nothing; it does not remove a bold style that is already on the text.
        if (isBold && ss != null) {
            ss.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 设置字体
     */
    private fun setTextTypefaceSpan(ss: SpannableString?, start: Int, end: Int, typeface: Typeface?) {
        if (PatchProxy.proxy(arrayOf<Any?>(ss, start, end, typeface), this, changeQuickRedirect, false, 1749,
                        arrayOf<Class<*>?>(SpannableString::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Typeface::class.java),
                        Void.TYPE).isSupported) {
            return
        }
        if (typeface != null && ss != null) {
            // Uses the imported TypefaceSpan from the utils.text.span package, which is built from
            // the Typeface object itself.
            ss.setSpan(TypefaceSpan(typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 设置CharacterStyle
     */
    private fun setTextCharacterStyleSpan(ss: SpannableString?, start: Int, end: Int, style: CharacterStyle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(ss, start, end, style), this, changeQuickRedirect, false, 1750,
                        arrayOf<Class<*>?>(SpannableString::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, CharacterStyle::class.java),
                        Void.TYPE).isSupported) {
            return
        }
        if (style != null && ss != null) {
            // The caller's CharacterStyle instance is attached directly with setSpan, with no copy
            // made here.
            ss.setSpan(style, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
