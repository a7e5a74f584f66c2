/*
 * Fills one similar-item card from a BaseStandardBean: the image, a title built from the brand
 * names and the item title, and the price. The three view fields are lateinit and are set only in
 * onInitConvertView, so invalidateConvertView relies on that lookup having run first, and each
 * later bind only rewrites the cached views.
 */
package com.lanrito.bantang.detail.standard.vh

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.bean.BaseStandardBean
import com.lanrito.bantang.baselib.util.BantangFontUtils
import com.lanrito.bantang.baselib.util.PriceUtil
import com.lanrito.bantang.baselib.util.StandardTitleUtil
import com.lanrito.bantang.detailpage.R

/**
 * 同款卡片
 */
class SimilarRelationViewHolder(viewGroup: ViewGroup)
    : ExRecyclerBaseViewHolder<BaseStandardBean>(viewGroup, R.layout.detail_similar_vh_relation) {

    private lateinit var pic: FrescoImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvPrice: TextView

    override fun onInitConvertView(convertView: View) {
        convertView.setOnClickListener(this)
        pic = convertView.findViewById(R.id.pic)
        tvTitle = convertView.findViewById(R.id.title)
        tvPrice = convertView.findViewById(R.id.price)
    }

    override fun invalidateConvertView(standardRelations: BaseStandardBean) {
        pic.setImageUriByLp(standardRelations.pic)
        // Both brand names are read with safe calls, so a bean without btKbBrand passes null names
        // to getStandardTitle instead of throwing.
        tvTitle.setText(StandardTitleUtil.getStandardTitle(
                standardRelations.btKbBrand?.btBrandName,
                standardRelations.btKbBrand?.btBrandNameEn,
                standardRelations.title, ""))
        // Price layout is left to PriceUtil, which gets priceMin and a Helvetica Neue typeface
        // obtained from the application context rather than the item view's context.
        PriceUtil.invalidPrice(
                tvPrice, standardRelations.priceMin, 12, 15, "",
                "", 10, "", BantangFontUtils.obtainHelveticaNeueTypeface(BanTangAppInitialize.getContext()))
    }
}
