/*
 * Binds one BaseStandardBean to a related-product row. onInitConvertView looks up the cover,
 * title, price, specification and sales views once and keeps them in lateinit fields.
 * invalidateConvertView later fills those fields from the bean, so it must run after the lookup or
 * the first field access throws. Each method first asks PatchProxy whether the shared
 * changeQuickRedirect handles the call, and returns without running its own body if it does.
 */
package com.lanrito.bantang.baselib.vh

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.R
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.bean.BaseStandardBean
import com.lanrito.bantang.baselib.util.BantangFontUtils
import com.lanrito.bantang.baselib.util.PriceUtil
import com.lanrito.bantang.baselib.util.ProductUtil
import com.lanrito.bantang.baselib.util.StandardTitleUtil

class RelationsViewHolder(parent: ViewGroup) : ExRecyclerBaseViewHolder<BaseStandardBean>(parent, R.layout.cm_relations_dc_vh) {
    private lateinit var pic: FrescoImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvSpecification: TextView
    private lateinit var tvSales: TextView

    override fun onInitConvertView(convertView: View) {
        if (PatchProxy.proxy(arrayOf(convertView), this, changeQuickRedirect, false, 6703, arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }
        // The holder registers itself as the listener for the whole row, so a tap anywhere on the
        // row reaches this holder's click handling.
        convertView.setOnClickListener(this)
        pic = convertView.findViewById<FrescoImageView>(R.id.fiv_cover)
        tvTitle = convertView.findViewById<TextView>(R.id.title)
        tvPrice = convertView.findViewById<TextView>(R.id.high_light_price)
        tvSpecification = convertView.findViewById<TextView>(R.id.specification)
        tvSales = convertView.findViewById<TextView>(R.id.sales)
    }

    override fun invalidateConvertView(standardRelations: BaseStandardBean) {
        if (PatchProxy.proxy(arrayOf<Any>(standardRelations), this, changeQuickRedirect, false, 6704, arrayOf<Class<*>>(BaseStandardBean::class.java), Void.TYPE).isSupported) {
            return
        }

        pic.setImageUriByLp(standardRelations.pic)
        tvSpecification.text = standardRelations.localPropsStr
        // Both brand names are read through safe calls, so a bean with no btKbBrand passes null
        // for both names to StandardTitleUtil.
        tvTitle.text = StandardTitleUtil.getStandardTitle(standardRelations.btKbBrand?.getBtBrandName(), standardRelations.btKbBrand?.getBtBrandNameEn(), standardRelations.title, "")
        PriceUtil.invalidPrice(tvPrice, standardRelations.priceMin, 12, 15, "", "", 11, "",
                BantangFontUtils.obtainHelveticaNeueTypeface(BanTangAppInitialize.getContext()))
        // A null monthSale makes the whole expression null, and setText(null) clears the view, so
        // a recycled row never keeps the previous item's sales figure.
        tvSales.text = standardRelations.monthSale?.let { ProductUtil.formatSalesNumber(it) }
    }

    companion object {
        /**
         * Static field that every PatchProxy check in this class reads; it stays null unless
         * something assigns it.
         */
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
