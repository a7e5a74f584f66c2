/*
 * Fills a product header with the cover image, title, up to two SKU values and a price. All views
 * are looked up once in onConstructorInitView, which must run before invalidate because the fields
 * are lateinit. invalidate then refreshes every part from a ProductDetail, with
 * ProductDetailParams supplying the title and a fallback value for the first SKU slot. Any SKU or
 * price view with no value is cleared and hidden.
 */
package com.lanrito.bantang.detail.page.product.detail.shopinfo

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.widget.controller.base.ViewPartWidget
import com.ex.sdk.util.collection.ListUtil
import com.facebook.drawee.generic.RoundingParams
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.util.BantangFontUtils
import com.lanrito.bantang.baselib.util.PriceUtil
import com.lanrito.bantang.detail.common.bean.ProductDetail
import com.lanrito.bantang.detail.page.product.detail.ProductDetailParams
import com.lanrito.bantang.detailpage.R

/**
 * 产品图与标题
 */
class ProductDetailHeaderCoverWidget(activity: Activity, contentView: View) : ViewPartWidget(activity, contentView) {

    /**
     * Rounded to a 2dp corner radius when it is set up.
     */
    private lateinit var coverImage: FrescoImageView

    private lateinit var titleView: JzydTextView

    private lateinit var skuValue1View: JzydTextView
    private lateinit var skuValue2View: JzydTextView

    private lateinit var grabsPriceView: JzydTextView

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        coverImage = contentView.findViewById(R.id.fivCover)
        coverImage.setRoundingParams(RoundingParams.fromCornersRadius(DimensUtil.dip2px(activity, 2f).toFloat()))

        titleView = contentView.findViewById(R.id.tvTitle)

        skuValue1View = contentView.findViewById(R.id.tvSkuValue1)
        skuValue2View = contentView.findViewById(R.id.tvSkuValue2)

        grabsPriceView = contentView.findViewById(R.id.tvGrabsPrice)
    }


    /**
     * The title comes from params, not from productDetail, so a null params leaves the title
     * empty.
     */
    fun invalidate(productDetail: ProductDetail, params: ProductDetailParams?) {
        invalidateCoverAndTitleViews(productDetail, params)
        invalidateSkuViews(productDetail, params)
        invalidateGrabsPriceView(productDetail)
    }

    private fun invalidateCoverAndTitleViews(detail: ProductDetail, params: ProductDetailParams?) {
        coverImage.setImageUri(detail.topPic)
        titleView.text = params?.title
    }

    private fun invalidateSkuViews(detail: ProductDetail, params: ProductDetailParams?) {
        // Entries at indices 0 and 1 are typed nullable, so a list that is missing or too short
        // can give null here.
        val sku1: ProductDetail.SkuProps? = ListUtil.getItem(detail.skuProps, 0)
        val sku2: ProductDetail.SkuProps? = ListUtil.getItem(detail.skuProps, 1)

        // If the first SKU exists, both slots show SKU names; a single SKU named "红色" shows it in
        // the first slot and hides the second. With no first SKU, the first slot shows
        // params.relationNum and the second slot is hidden.
        if (sku1 != null) {
            invalidateSkuValueView(skuValue1View, sku1.vname)
            invalidateSkuValueView(skuValue2View, sku2?.vname)
        } else {
            invalidateSkuValueView(skuValue1View, params?.relationNum)
            invalidateSkuValueView(skuValue2View, "")
        }
    }

    /**
     * A null or empty value clears the text as well as hiding the view, so no stale SKU text
     * remains.
     */
    private fun invalidateSkuValueView(view: TextView, value: String?) {
        if (value.isNullOrEmpty()) {
            view.text = ""
            ViewUtil.gone(view)
        } else {
            view.text = value
            ViewUtil.show(view)
        }
    }

    private fun invalidateGrabsPriceView(productDetail: ProductDetail) {
        // A missing or empty price hides the price view and leaves its old text in place.
        if (productDetail.oneRawPrice.isNullOrEmpty()) {
            ViewUtil.gone(grabsPriceView)
        } else {
            // The raw price string is formatted with the arguments 12 and 23 and the Helvetica
            // Neue typeface, which is loaded through the app instance.
            val price = PriceUtil.formatPrice(productDetail.oneRawPrice, 12, 23, BantangFontUtils.obtainHelveticaNeueTypeface(BanTangAppInitialize.getApp()))
            grabsPriceView.text = price
            ViewUtil.show(grabsPriceView)
        }
    }
}
