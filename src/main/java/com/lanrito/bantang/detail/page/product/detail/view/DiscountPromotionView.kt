/*
 * Shows a vertical stack of promotion rows that is rebuilt from scratch on each invalidate call.
 * Every Promotion inflates one item layout with its title and desc. The title gets a rounded,
 * fixed-color background. Rows after the first are pushed down by itemHoriSpace, so
 * setItemHoriSpace must be called before invalidate to affect spacing.
 */
package com.lanrito.bantang.detail.page.product.detail.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.ex.sdk.android.graphics.drawable.GradientDrawableBuilder
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.view.LayoutParamsUtil
import com.ex.sdk.android.view.ViewUtil
import com.lanrito.bantang.detail.common.bean.DiscountInfo
import com.lanrito.bantang.detailpage.R

class DiscountPromotionView : LinearLayout {

    // Top margin placed above every item except the first one
    private var itemHoriSpace = 0

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = VERTICAL
    }

    fun invalidate(promotionList: List<DiscountInfo.Promotion>?) {
        // Old rows are removed first, so repeated calls do not append duplicates. A null or empty
        // list leaves the view empty.
        removeAllViews()
        inflateItemView(promotionList)
    }

    /**
     * The value is only read while rows are built, so existing rows keep their old margin until
     * the next invalidate.
     */
    fun setItemHoriSpace(space: Int) {
        itemHoriSpace = space
    }

    private fun inflateItemView(list: List<DiscountInfo.Promotion>?) {
        list?.withIndex()?.forEach {
            val itemView = ViewUtil.inflateLayout(context, R.layout.detail_page_product_detail_header_discount_promotion_item,
                    null) ?: return@forEach
            val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
            val bgDrawable = GradientDrawableBuilder()
                    .setColor(ColorUtil.parseColor("#fffff1f3", 0))
                    .setCornerRadius(DimensUtil.dip2px(context, 18f).toFloat())
                    .build()
            ViewUtil.setBackground(tvTitle, bgDrawable)
            val tvDesc = itemView.findViewById<TextView>(R.id.tvDesc)
            tvTitle.text = it.value.title
            tvDesc.text = it.value.desc
            val lp = LayoutParamsUtil.createLinearParams()
            // With space 8 and three promotions, index 0 gets margin 0 and indexes 1 and 2 get
            // topMargin 8.
            if (it.index > 0){
                lp.topMargin = itemHoriSpace
            }
            addView(itemView, lp)
        }
    }
}
