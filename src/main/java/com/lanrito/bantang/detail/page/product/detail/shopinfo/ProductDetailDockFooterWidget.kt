/*
 * Draws a full-width buy button as a single TextView and reports taps to a listener along with the
 * last product shown. invalidate stores the product and rewrites the label, so any tap before the
 * first invalidate passes null.
 */
package com.lanrito.bantang.detail.page.product.detail.shopinfo

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ex.sdk.android.widget.controller.base.ViewLayoutWidget
import com.lanrito.bantang.detail.common.bean.ProductDetail

/**
 * 商品详情底部的购买栏：到手价与“去购买”，点击交给 Listener
 */
class ProductDetailDockFooterWidget(activity: Activity) : ViewLayoutWidget(activity) {
    private var mListener: Listener? = null
    private var mProductDetail: ProductDetail? = null

    interface Listener {
        fun onFooterBuyClick(productDetail: ProductDetail?)
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }

    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, objects: Array<Any>?): View {
        val buy = TextView(activity)
        buy.gravity = Gravity.CENTER
        buy.setBackgroundColor(Color.parseColor("#FF0026"))
        buy.setTextColor(Color.WHITE)
        buy.textSize = 16f
        val padding = (12 * activity.resources.displayMetrics.density).toInt()
        buy.setPadding(padding, padding, padding, padding)
        // mProductDetail is read at tap time, so a tap always sends the product from the latest
        // invalidate.
        buy.setOnClickListener { mListener?.onFooterBuyClick(mProductDetail) }
        return buy
    }

    fun invalidate(productDetail: ProductDetail) {
        mProductDetail = productDetail
        // A price of "99" gives the label "¥99 去购买", while a null or empty price shows only "去购买".
        // The cast holds because the created view is that TextView.
        val price = productDetail.finalPrice
        (view as TextView).text = if (price.isNullOrEmpty()) "去购买" else "¥$price 去购买"
    }
}
