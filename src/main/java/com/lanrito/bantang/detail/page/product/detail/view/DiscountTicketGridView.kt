/*
 * Builds a grid of discount ticket cards from a list of Discount entries and reports taps on a
 * card to a listener. invalidate clears all children and rebuilds them in list order. Each card
 * keeps its Discount as a view tag, fills six text slots and hides any slot whose text is empty.
 * Each card is sized to half the screen width minus spacing. The listener may be set before or
 * after data arrives.
 */
package com.lanrito.bantang.detail.page.product.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.view.ViewUtil
import com.lanrito.bantang.detail.common.bean.DiscountInfo.Discount
import com.lanrito.bantang.detailpage.R

class DiscountTicketGridView(context: Context?, attrs: AttributeSet?) : GridLayout(context, attrs) {
    /**
     * Left unset until setListener is called, so the click handler checks isInitialized before
     * using it.
     */
    private lateinit var mLisn: Listener

    fun setListener(lisn: Listener) {
        mLisn = lisn
    }

    // 设置数据
    fun invalidate(promotionList: List<Discount>?) {
        // Without this, every call would append another full set of cards to the old ones.
        removeAllViews()
        inflateItemView(promotionList)
    }

    private fun inflateItemView(data: List<Discount>?) {
        // Integer pixel math: for a 1080px screen at density 3, 39dp is 117px, so each card is
        // (1080 - 117) / 2 = 481px wide.
        val itemViewWidth = (DimenValues.screenWidth - DimensUtil.dip2px(getContext(), 39.0f)) / 2
        val itemVerMargin = DimensUtil.dip2px(getContext(), 10.0f)
        val itemMargin = DimensUtil.dip2px(getContext(), 15.0f)
        data?.withIndex()?.forEach { (index, value) ->
            val itemView = ViewUtil.inflateLayout(getContext(), R.layout.detail_page_product_detail_header_discount_ticket_item, null) ?: return
            itemView.setTag(R.id.tag, value)
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reads the Discount back from the tag set above rather than from the loop
                    // variable.
                    val ticket = itemView.getTag(R.id.tag) as Discount
                    // The listener may not have been set yet
                    if (::mLisn.isInitialized) {
                        mLisn.onDiscountTicketItemClick(ticket)
                    }
                }
            })
            val tvLeftTitle = itemView.findViewById<TextView>(R.id.tvLeftTitle)
            val tvLeftDesc = itemView.findViewById<TextView>(R.id.tvLeftDesc)
            val tvRightTitleBefore = itemView.findViewById<TextView>(R.id.tvRightTitleBefore)
            val tvRightTitleMiddle = itemView.findViewById<TextView>(R.id.tvRightTitleMiddle)
            val tvRightTitleAfter = itemView.findViewById<TextView>(R.id.tvRightTitleAfter)
            val tvRightDesc = itemView.findViewById<TextView>(R.id.tvRightDesc)
            // An empty field makes its TextView GONE, so it takes no space and the remaining text
            // closes up.
            if (value.leftTitle.isNotEmpty()) {
                tvLeftTitle.text = value.leftTitle
                ViewUtil.show(tvLeftTitle)
            } else {
                ViewUtil.gone(tvLeftTitle)
            }
            if (value.leftDesc.isNotEmpty()) {
                tvLeftDesc.text = value.leftDesc
                ViewUtil.show(tvLeftDesc)
            } else {
                ViewUtil.gone(tvLeftDesc)
            }

            if (value.rightTitleBefore.isNotEmpty()) {
                tvRightTitleBefore.text = value.rightTitleBefore
                ViewUtil.show(tvRightTitleBefore)
            } else {
                ViewUtil.gone(tvRightTitleBefore)
            }
            if (value.rightTitle.isNotEmpty()) {
                tvRightTitleMiddle.text = value.rightTitle
                ViewUtil.show(tvRightTitleMiddle)
            } else {
                ViewUtil.gone(tvRightTitleMiddle)
            }
            if (value.rightTitleBehind.isNotEmpty()) {
                tvRightTitleAfter.text = value.rightTitleBehind
                ViewUtil.show(tvRightTitleAfter)
            } else {
                ViewUtil.gone(tvRightTitleAfter)
            }
            if (value.rightDesc.isNotEmpty()) {
                tvRightDesc.text = value.rightDesc
                ViewUtil.show(tvRightDesc)
            } else {
                ViewUtil.gone(tvRightDesc)
            }
            // UNDEFINED start positions let GridLayout place cards in the order they are added.
            // Weight 0 keeps the fixed width set below.
            val params = GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1, 0.0f),
                    GridLayout.spec(GridLayout.UNDEFINED, 1, 0.0f)
            )
            params.width = itemViewWidth
            // Indexes 0 and 1 form the first row, so only later cards get a top gap.
            if (index > 1) {
                params.topMargin = itemVerMargin
            }
            // Even indexes (0, 2, 4…) get a right margin that makes the gap between the two cards
            // in a row.
            if (index % 2 == 0) {
                params.rightMargin = itemMargin
            }
            addView(itemView, params)
        }
    }

    interface Listener {
        fun onDiscountTicketItemClick(discount: Discount)
    }
}
