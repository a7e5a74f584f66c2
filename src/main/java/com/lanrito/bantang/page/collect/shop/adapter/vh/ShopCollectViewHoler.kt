/*
 * Swipeable row that shows a collected shop's name and platform name. The text views are looked up
 * once and then filled on each bind.
 */
package com.lanrito.bantang.page.collect.shop.adapter.vh

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ex.sdk.android.widget.view.swipelayout.ExRvItemViewSwipeHolderBase
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.usercenter.R

/**
 * 收藏的店铺一行：店铺名与所属平台，左滑取消收藏
 */
class ShopCollectViewHoler(parent: ViewGroup) : ExRvItemViewSwipeHolderBase<ShopInfo>(parent, R.layout.uc_page_collect_shop_page_vh, true) {

    private var tvShopName: TextView? = null
    private var tvShopPlatform: TextView? = null

    override fun onInitConvertView(convertView: View) {
        tvShopName = convertView.findViewById(R.id.tvShopName)
        tvShopPlatform = convertView.findViewById(R.id.tvShopPlatform)
    }

    /**
     * Safe calls mean a bind before onInitConvertView sets no text instead of crashing. A null
     * name shows as empty text.
     */
    fun bindShopInfo(info: ShopInfo) {
        tvShopName?.text = info.shopName
        tvShopPlatform?.text = info.shopPlatformName
    }
}
