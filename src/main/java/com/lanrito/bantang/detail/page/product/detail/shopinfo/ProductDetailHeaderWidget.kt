/*
 * Builds the product detail header from one inflated layout and four child widgets: cover, single
 * price, multi price and shop. Each child is bound to a sub-view found by id. invalidate pushes
 * one ProductDetail into all four children. The remaining methods forward listeners and the shop
 * collect state to the matching child. The lateinit children are assigned only in
 * onConstructorInitView, so calling invalidate or any setter before that step throws.
 */
package com.lanrito.bantang.detail.page.product.detail.shopinfo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ex.sdk.android.widget.controller.base.ViewLayoutWidget
import com.lanrito.bantang.detail.common.bean.ProductDetail
import com.lanrito.bantang.detail.page.product.detail.ProductDetailParams
import com.lanrito.bantang.detailpage.R

class ProductDetailHeaderWidget : ViewLayoutWidget {
    private lateinit var mCoverWidget: ProductDetailHeaderCoverWidget
    private lateinit var mOnePriceWidget: ProductDetailHeaderOnePriceWidget
    private lateinit var mMultiPriceWidget: ProductDetailHeaderMultiPriceWidget
    private lateinit var mShopWidget: ProductDetailHeaderShopWidget

    constructor(activity: Activity) : super(activity)

    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, args: Array<Any>?): View {
        return inflate(R.layout.detail_page_product_detail_header, parent, false)
    }

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        // Each child wraps a sub-view looked up by id inside the inflated header, so the layout is
        // expected to contain all four ids.
        mCoverWidget = ProductDetailHeaderCoverWidget(activity, contentView.findViewById(R.id.dppdhc))
        mOnePriceWidget = ProductDetailHeaderOnePriceWidget(activity, contentView.findViewById(R.id.dppdop))
        mMultiPriceWidget = ProductDetailHeaderMultiPriceWidget(activity, contentView.findViewById(R.id.dppdmp))
        mShopWidget = ProductDetailHeaderShopWidget(activity, contentView.findViewById(R.id.dppdhs))
    }

    /**
     * Only the cover widget gets params. Children run in this order inside one try, so an
     * exception in one child skips the children after it and is only printed.
     */
    fun invalidate(productDetail: ProductDetail, params: ProductDetailParams?) {
        try {
            mCoverWidget.invalidate(productDetail, params)
            mOnePriceWidget.invalidate(productDetail)
            mMultiPriceWidget.invalidate(productDetail)
            mShopWidget.invalidate(productDetail)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These setters just delegate to the child widget and need onConstructorInitView to have run
     * first.
     */
    fun setOnePriceListener(lisn: ProductDetailHeaderOnePriceWidget.Listener) {
        mOnePriceWidget.setListener(lisn)
    }

    fun setMultiPriceListener(lisn: ProductDetailHeaderMultiPriceWidget.Listener) {
        mMultiPriceWidget.setListener(lisn)
    }

    fun setShopListener(lisn: ProductDetailHeaderShopWidget.Listener) {
        mShopWidget.setListener(lisn)
    }

    fun setShopCollectViewState(isCollected: Boolean) {
        mShopWidget.setShopCollectViewState(isCollected)
    }

    /**
     * The state is read back from the shop widget's view rather than kept here.
     */
    fun getShopCollectState(): Boolean {
        return mShopWidget.isShopCollectViewCollected()
    }
}
