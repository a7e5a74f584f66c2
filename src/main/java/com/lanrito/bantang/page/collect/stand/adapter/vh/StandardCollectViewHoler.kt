/*
 * Fills one row of the collected standard products list from a StandCollectItemBean.
 * onInitConvertView looks up the row's child views once and registers the holder as the row's
 * click listener. On each bind, invalidateConvertView writes the image, title, price, relation
 * name and divider visibility into those cached views. The divider choice compares the holder's
 * position with the adapter's item count.
 */
package com.lanrito.bantang.page.collect.stand.adapter.vh

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.utils.span.SpanUtils as TextSpanUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.util.StandardTitleUtil
import com.lanrito.bantang.page.collect.stand.bean.StandCollectItemBean
import com.lanrito.bantang.usercenter.R

class StandardCollectViewHoler(viewGroup: ViewGroup) : ExRecyclerBaseViewHolder<StandCollectItemBean>(viewGroup, R.layout.uc_page_collect_stand_page_vh) {

    private var ivImg: FrescoImageView? = null
    private var tvTitle: TextView? = null
    private var tvPartContent: TextView? = null
    private var tvPrice: TextView? = null
    private var tvCheckPrice: TextView? = null
    private var tvGetPartInfo: TextView? = null
    private var bottomLine: View? = null

    override fun onInitConvertView(convertView: View) {
        convertView.setOnClickListener(this)
        ivImg = convertView.findViewById<View>(R.id.ivImg) as FrescoImageView
        tvTitle = convertView.findViewById<View>(R.id.tvTitle) as TextView
        tvPartContent = convertView.findViewById<View>(R.id.tvPartContent) as TextView
        tvPrice = convertView.findViewById<View>(R.id.tvPrice) as TextView
        tvCheckPrice = convertView.findViewById<View>(R.id.tvCheckPrice) as TextView
        tvGetPartInfo = convertView.findViewById<View>(R.id.tvGetPart) as TextView
        bottomLine = convertView.findViewById<View>(R.id.bottomLine) as View
    }

    /**
     * 数据填充view
     */
    override fun invalidateConvertView(item: StandCollectItemBean) {
        ivImg?.setImageUri(item?.standard?.pic)

        // The title joins both brand name fields with the product title through StandardTitleUtil.
        val standTitle = StandardTitleUtil.getStandardTitle(
            item?.standard?.btKbBrand?.btBrandName,
            item?.standard?.btKbBrand?.btBrandNameEn,
            item?.standard?.title, "")
        tvTitle?.text = standTitle

        val priceBuilder = SpannableStringBuilder()
        // Of the item's fields, only priceMin goes into the price text, bold at size 20.
        priceBuilder.append(TextSpanUtil.createSpan("", 12, Typeface.DEFAULT_BOLD))
                .append(TextSpanUtil.createSpan(item?.standard?.priceMin, 20, Typeface.DEFAULT_BOLD))
                .append(TextSpanUtil.createSpan("", 12, Color.parseColor("#999999")))
        tvPrice?.text = priceBuilder
        priceBuilder.clear()

        val showRelationName = item?.standard?.relationName
        // A null or empty relation name hides the view, so a recycled row does not keep the
        // previous item's text showing.
        if (showRelationName.isNullOrEmpty()) {
            ViewUtil.hide(tvPartContent)
        } else {
            ViewUtil.show(tvPartContent)
            tvPartContent?.text = item?.standard?.relationName
        }

        val adapterCount = adapter?.itemCount
        val positionCount = position + 3
        // The divider shows unless position + 3 equals the item count. For example, with 10 items
        // only the holder at position 7 sets it to gone, and a holder with no adapter keeps it
        // shown.
        if (null == adapterCount || positionCount != adapterCount) {
            ViewUtil.show(bottomLine)
        } else {
            ViewUtil.gone(bottomLine)
        }
    }
}
