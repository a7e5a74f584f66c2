/*
 * Builds yuan price text for TextViews from three spans made by TextSpanUtil: a "¥" symbol, a
 * small separator and the price. Each method first checks whether the price can be shown. If it
 * can't, a "¥-" placeholder is used instead. The three invalidPrice overloads write the result
 * straight into the given TextView, adding colour, bold or a trailing description as their
 * parameters allow. formatPrice builds the same text and returns it to the caller. No state is
 * kept between calls.
 */
package com.lanrito.bantang.baselib.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.widget.TextView
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.spans.TextSpanUtil
import com.ex.sdk.text.TextUtil
import com.ex.sdk.utils.numeric.NumberUtil

/**
 * 价格显示逻辑封装类
 */

class PriceUtil{

    companion object {

            /**
             * 价格显示，价格为空或为0时显示占位符
             */
            fun invalidPrice(textView: TextView, price: String?, symbolSize: Int, priceSize: Int, tf: Typeface? = null) {
                val spannableBuilder = SpannableStringBuilder()
                // A price is shown only when it is non-null and parses to a non-zero float, with
                // 0.0f given as the default. For example, "12.50" gives "¥ 12.50", while "0",
                // "0.00" and null all take the placeholder branch.
                if (null != price && NumberUtil.parseFloat(price, 0.0f) != 0.0f) {
                    // The gap between the symbol and the digits is one space at fixed size 8,
                    // whatever symbolSize and priceSize are.
                    spannableBuilder.append(TextSpanUtil.getSpannable("¥", symbolSize, tf))
                            .append(TextSpanUtil.getSpannable(" ", 8, tf))
                            .append(TextSpanUtil.getSpannable(price, priceSize, tf))
                    textView.text = spannableBuilder
                } else {
                    val placeholderBuilder = SpannableStringBuilder()
                    placeholderBuilder.append(TextSpanUtil.getSpannable("¥", symbolSize, tf))
                    // The placeholder dash uses symbolSize, not priceSize, and gets no typeface.
                    placeholderBuilder.append(TextSpanUtil.getSpannable("-", symbolSize))
                    textView.text = placeholderBuilder
                }
                spannableBuilder.clear()
            }


            /**
             * 价格及描述显示
             */
            fun invalidPrice(textView: TextView, price: String?,
                                 symbolSize: Int, priceSize: Int, priceColor: String?,
                                 desc: String, descSize: Int, descColor: String?,
                                 tf: Typeface? = null, dividerStr:String = " ") {
                val spannableBuilder = SpannableStringBuilder()
                // The same check applies here. A null priceColor falls back to "#FF0026" for both
                // the symbol and the price.
                if (null != price && NumberUtil.parseFloat(price, 0.0f) != 0.0f) {
                    spannableBuilder.append(
                            TextSpanUtil.getSpannable(
                                    "¥",
                                    symbolSize,
                                    ColorUtil.parseColor(priceColor ?: "#FF0026", 0),
                                    tf
                            )
                    )
                            .append(TextSpanUtil.getSpannable(dividerStr, 8, tf))
                            .append(
                                    TextSpanUtil.getSpannable(
                                            price,
                                            priceSize,
                                            ColorUtil.parseColor(priceColor ?: "#FF0026", 0),
                                            true,
                                            tf
                                    )
                            )
                    // The description is added only after a valid price and only when it is
                    // non-empty, preceded by a size-8 space. Its colour goes through
                    // Color.parseColor, which throws for an unparseable string. For example, price
                    // "99" with desc "券后" gives "¥ 99 券后".
                    if (!TextUtil.isEmpty(desc)) {
                        spannableBuilder.append(TextSpanUtil.getSpannable(" ", 8, tf))
                                .append(
                                        TextSpanUtil.getSpannable(
                                                desc,
                                                descSize,
                                                Color.parseColor(descColor ?: "#7F8081"),
                                                false
                                        )
                                )
                    }
                    textView.text = spannableBuilder
                } else {
                    // The placeholder keeps the price layout, with a bold dash at priceSize in the
                    // price colour. It never shows the description and uses a fixed space instead
                    // of dividerStr.
                    val placeholderBuilder = SpannableStringBuilder()
                    placeholderBuilder.append(TextSpanUtil.getSpannable("¥", symbolSize, tf))
                    placeholderBuilder.append(TextSpanUtil.getSpannable(" ", 8, tf))
                    placeholderBuilder.append(
                            TextSpanUtil.getSpannable(
                                    "-",
                                    priceSize,
                                    ColorUtil.parseColor(priceColor ?: "#FF0026", 0),
                                    true,
                                    tf
                            )
                    )
                    textView.text = placeholderBuilder
                }
                spannableBuilder.clear()
            }

            /**
             * 构建价格
             */
            fun formatPrice(price: String?, symbolSize: Int, priceSize: Int, tf: Typeface? = null): SpannableStringBuilder {
                val sb: SpannableStringBuilder
                // Each call returns a new builder, so the caller can append to it further or set
                // it on a view.
                if (null != price && NumberUtil.parseFloat(price, 0.0f) != 0.0f) {
                    sb = SpannableStringBuilder()
                    sb.append(TextSpanUtil.getSpannable("¥", symbolSize, tf))
                            .append(TextSpanUtil.getSpannable(" ", 8, tf))
                            .append(TextSpanUtil.getSpannable(price, priceSize, tf))
                    return sb
                } else {
                    sb = SpannableStringBuilder()
                    sb.append(TextSpanUtil.getSpannable("¥", symbolSize))
                    sb.append(TextSpanUtil.getSpannable("-", symbolSize))
                    return sb
                }
            }


            /**
             * The symbol and the price both take color, but only the price takes isBold. The
             * placeholder branch drops the colour and the typeface, giving a plain "¥-" at
             * symbolSize.
             */
            fun invalidPrice(textView: TextView, price: String?, symbolSize: Int, priceSize: Int, color: Int, isBold: Boolean, tf: Typeface? = null) {
                val spannableBuilder = SpannableStringBuilder()
                if (null != price && NumberUtil.parseFloat(price, 0.0f) != 0.0f) {
                    spannableBuilder.append(TextSpanUtil.getSpannable("¥", symbolSize, color, tf))
                            .append(TextSpanUtil.getSpannable(" ", 8, tf))
                            .append(TextSpanUtil.getSpannable(price, priceSize, color, isBold, tf))
                    textView.text = spannableBuilder
                } else {
                    val placeholderBuilder = SpannableStringBuilder()
                    placeholderBuilder.append(TextSpanUtil.getSpannable("¥", symbolSize))
                    placeholderBuilder.append(TextSpanUtil.getSpannable("-", symbolSize))
                    textView.text = placeholderBuilder
                }
                spannableBuilder.clear()
            }

    }
}
