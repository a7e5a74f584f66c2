/*
 * Rebuilds its children from a list of formula elements. Every call clears the old views, then
 * adds one vertical column for each element: a red price line above a grey description line, each
 * column with a 12 dp right margin.
 */
package com.lanrito.bantang.baselib.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 横向排开的价格公式：每项上为“运算符 ¥金额”，下为说明
 */
class PriceFormulaLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    fun setFormulaElements(elements: List<PirceFormulaElement>) {
        // Clearing first makes repeated calls replace the views instead of appending; an empty
        // list leaves the layout empty.
        removeAllViews()
        for (element in elements) {
            val item = LinearLayout(context)
            item.orientation = VERTICAL
            item.gravity = Gravity.CENTER_HORIZONTAL
            val price = TextView(context)
            // A null or empty symbol is dropped, so no leading space appears. Symbol "-" with
            // price "20" gives "- ¥20", a term with no symbol gives "¥20", and a null price still
            // shows "¥".
            price.text = listOfNotNull(element.symbol?.takeIf { it.isNotEmpty() }, "¥" + (element.price ?: "")).joinToString(" ")
            price.setTextColor(Color.parseColor("#FF0026"))
            // The float setter takes sp, so the text follows the user's font scale.
            price.textSize = 15f
            val desc = TextView(context)
            desc.text = element.desc
            desc.setTextColor(Color.parseColor("#8E8E93"))
            desc.textSize = 11f
            item.addView(price)
            item.addView(desc)
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // Converts 12 dp to pixels; a density of 3 gives 36 px. The last item gets this margin
            // too.
            params.rightMargin = (12 * resources.displayMetrics.density).toInt()
            addView(item, params)
        }
    }
}
