/*
 * Turns text and its style settings into a SpannableString by passing every stored attribute to
 * the six-argument TextSpanUtil.getSpannable. The setters return the builder, so calls can be
 * chained. After build reads the fields, it puts each one back to its "none" default, so the next
 * build on the same instance starts from default values.
 */
package com.ex.sdk.android.spans

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.CharacterStyle
import com.ex.sdk.text.TextUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * 描述 一段文字各个属性的设置，大小、颜色等
 */

class TextSpanBuilder() {
    private var text: String? = null
    /**
     * TEXT_COLOR_NONE is 0, and setTextColorSpan adds no ForegroundColorSpan for 0, so the default
     * color leaves the text uncoloured.
     */
    private var textColor = TEXT_COLOR_NONE
    /**
     * TEXT_SIZE_NONE is -1; setTextSizeSpan adds a size span only for values above 0, so the
     * default adds none.
     */
    private var textSizeDp = TEXT_SIZE_NONE
    private var bold = false
    private var typeface: Typeface? = null
    private var characterStyle: CharacterStyle? = null

    fun setText(text: String?): TextSpanBuilder {
        this.text = text
        return this
    }

    fun setTextColor(textColor: Int): TextSpanBuilder {
        this.textColor = textColor
        return this
    }

    fun build(): SpannableString {
        // When PatchProxy.proxy reports isSupported, its result is returned and neither building
        // nor the attribute reset runs.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1732,
                arrayOf<Class<*>?>(), SpannableString::class.java)
        if (result.isSupported) {
            return result.result as SpannableString
        }
        // The spannable must be built before clearTextAttribute, because the reset would wipe the
        // fields that buildSpannable reads.
        val spannable = buildSpannable()
        clearTextAttribute()
        return spannable
    }

    private fun buildSpannable(): SpannableString {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1734,
                arrayOf<Class<*>?>(), SpannableString::class.java)
        if (result.isSupported) {
            return result.result as SpannableString
        }
        // getSpannable needs a non-null String, so the possibly null text goes through
        // TextUtil.filterNull first.
        val toBuild = TextUtil.filterNull(text)
        return TextSpanUtil.getSpannable(toBuild, textSizeDp, textColor, bold, typeface, characterStyle)
    }

    private fun clearTextAttribute() {
        text = null
        textSizeDp = TEXT_SIZE_NONE
        textColor = TEXT_COLOR_NONE
        bold = false
        typeface = null
        characterStyle = null
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val TEXT_SIZE_NONE = -1
        private val TEXT_COLOR_NONE = 0
    }

}
