/*
 * Shows one PlatformPrice as a chip in a horizontal filter row. onBindView runs on the inflated
 * compare_list_filter_vh view, makes the holder its click listener and caches the title and price
 * TextViews. invalidateConvertView then writes the item's name, formatted price and localSelected
 * flag into those views. Each method first calls PatchProxy.proxy and returns early when the
 * result isSupported.
 */
package com.lanrito.bantang.detail.product.list.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.util.PriceUtil
import com.lanrito.bantang.detail.common.bean.PlatformPrice
import com.lanrito.bantang.detailpage.R

class ShopFilterItemViewHolder(viewGroup: ViewGroup) : ExRecyclerBaseViewHolder<PlatformPrice>(viewGroup, R.layout.compare_list_filter_vh) {
    /**
     * Null until onBindView runs; the safe calls in invalidateConvertView skip the update rather
     * than throw if binding has not happened.
     */
    private var mTvTitle: TextView? = null
    private var mTvPrice: TextView? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onBindView(convertView: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(convertView), this, changeQuickRedirect, false, 7595, arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }
        // Registering the holder as the listener lets a tap anywhere on the chip reach the holder.
        convertView.setOnClickListener(this)
        mTvTitle = convertView.findViewById<View>(R.id.tvTitle) as TextView
        mTvPrice = convertView.findViewById<View>(R.id.tvPrice) as TextView
    }

    override fun invalidateConvertView(platformPrice: PlatformPrice) {
        if (PatchProxy.proxy(arrayOf<Any?>(platformPrice), this, changeQuickRedirect, false, 7596, arrayOf(PlatformPrice::class.java), Void.TYPE).isSupported) {
            return
        }
        // Title and price take the same selected state from localSelected, so their state-based
        // styling flips together when the widget moves the selection and refreshes the list.
        mTvPrice?.setSelected(platformPrice.localSelected)
        mTvTitle?.setSelected(platformPrice.localSelected)
        mTvTitle?.setText(platformPrice.name)
        mTvPrice?.setText(PriceUtil.formatPrice(platformPrice.price, 12, 12))
    }
}
