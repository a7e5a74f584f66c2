/*
 * Builds one display title from brand name, standard title and related title, with the brand first
 * and each part followed by a space.
 */
package com.lanrito.bantang.baselib.util

import android.text.SpannableStringBuilder
import com.ex.sdk.text.TextUtil

/**
 * 处理标题，如果含有品牌名则需要展示在标题前
 */

class StandardTitleUtil{

        companion object {

                fun getStandardTitle(brandNameCn: String?, brandNameEn: String?, standardTitle: String?, relationTile: String?): SpannableStringBuilder {
                        // Kotlin parameters are read-only, so this shadowing var lets the brand
                        // name be replaced below.
                        @Suppress("NAME_SHADOWING") var brandNameCn = brandNameCn
                        val spannableString = SpannableStringBuilder()
                        // An English name that differs from the Chinese one replaces an empty
                        // Chinese name, or else is joined to it. For example, "Brand" and "品牌"
                        // become "Brand/品牌". An empty English name leaves the Chinese name
                        // unchanged.
                        if (brandNameEn != null && brandNameEn != brandNameCn) {
                                if (brandNameCn.isNullOrEmpty()) {
                                        brandNameCn = brandNameEn
                                } else if (brandNameEn.isNotEmpty()) {
                                        brandNameCn = "$brandNameEn/$brandNameCn"
                                }
                        }
                        appendText(brandNameCn, spannableString)
                        appendText(standardTitle, spannableString)
                        appendText(relationTile, spannableString)
                        return spannableString
                }

                /**
                 * 文本非空时追加，并以空格分隔
                 */
                private fun appendText(string: String?, spannableBuilder: SpannableStringBuilder) {
                        // Null or empty parts are skipped. The result therefore ends with a space,
                        // unless every part is empty, in which case it is an empty builder.
                        if (!TextUtil.isEmpty(string)) {
                                spannableBuilder.append(string)
                                spannableBuilder.append(" ")
                        }
                }

        }
}
