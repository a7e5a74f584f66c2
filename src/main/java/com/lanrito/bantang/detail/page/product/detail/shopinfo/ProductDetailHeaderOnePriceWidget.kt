/*
 * Fills a page section from a ProductDetail, built on the ViewPartWidget base.
 * onConstructorInitView finds four child views in contentView and styles them, and it must run
 * before invalidate because those fields are lateinit. invalidate stores the detail, then shows or
 * hides each view depending on whether its data is null or empty. Taps on discount tickets come
 * back through onDiscountTicketItemClick and are passed to the Listener together with the stored
 * detail.
 */
package com.lanrito.bantang.detail.page.product.detail.shopinfo

import android.app.Activity
import android.view.View
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.graphics.drawable.GradientDrawableBuilder as ShapeBuilder
import com.ex.sdk.android.widget.controller.base.ViewPartWidget
import com.lanrito.bantang.baselib.view.PriceFormulaLayout
import com.lanrito.bantang.detail.common.bean.DiscountInfo
import com.lanrito.bantang.detail.common.bean.ProductDetail
import com.lanrito.bantang.detail.page.product.detail.view.DiscountPromotionView
import com.lanrito.bantang.detail.page.product.detail.view.DiscountTicketGridView
import com.lanrito.bantang.detailpage.R

/**
 * <pre>
 * 0元购内容部分组件
 * </pre>
 *
 */
class ProductDetailHeaderOnePriceWidget(activity: Activity, contentView: View) : ViewPartWidget(activity, contentView), DiscountTicketGridView.Listener {
    /**
     * These four views are assigned only in onConstructorInitView, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var grabsPriceLabel: JzydTextView
    private lateinit var onePriceLayout: PriceFormulaLayout
    private lateinit var discountTicketGrid: DiscountTicketGridView
    private lateinit var discountPromotion: DiscountPromotionView

    /**
     * Stays null until the first invalidate call and is kept so ticket clicks can pass it along.
     */
    private var productDetail: ProductDetail? = null
    /**
     * When no listener has been set, ticket clicks are silently dropped.
     */
    private var listener: Listener? = null

    fun setListener(lisn: Listener) {
        this.listener = lisn
    }

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        grabsPriceLabel = contentView.findViewById(R.id.tvGrabsPriceLabel)
        onePriceLayout = contentView.findViewById(R.id.pflOnePrice)
        // Gives the formula a light-gray background with rounded corners, converting the 4dp
        // radius to pixels.
        onePriceLayout.background = ShapeBuilder().setSolidColor(ColorUtil.parseColor("#f7f7f7", 0)).setCornerRadius(DimensUtil.dip2px(activity, 4f).toFloat()).build()

        discountTicketGrid = contentView.findViewById(R.id.dtgDiscountTicketList)
        // Registers this widget as the grid's listener, which is how onDiscountTicketItemClick
        // gets called.
        discountTicketGrid.setListener(this)

        discountPromotion = contentView.findViewById(R.id.dpvPromotion)
        discountPromotion.setItemHoriSpace(DimensUtil.dip2px(activity, 15f))
    }

    /**
     * Every call refreshes all four views. Because each view is hidden when its data is empty,
     * nothing from a previous detail stays visible.
     */
    fun invalidate(productDetail: ProductDetail) {
        this.productDetail = productDetail
        invalidateGrabsPriceLabelView(productDetail)
        invalidatePriceFormulaView(productDetail)
        invalidateDiscountTicketView(productDetail)
        invalidateDiscountPromotionView(productDetail)
    }

    private fun invalidateGrabsPriceLabelView(productDetail: ProductDetail) {
        // Uses the same test as invalidatePriceFormulaView, so the label and the formula always
        // appear or disappear together.
        if (productDetail.oneComputationInfo.isNullOrEmpty()) {
            ViewUtil.gone(grabsPriceLabel)
        } else {
            ViewUtil.show(grabsPriceLabel)
        }
    }

    private fun invalidatePriceFormulaView(productDetail: ProductDetail) {
        if (productDetail.oneComputationInfo.isNullOrEmpty()) {
            ViewUtil.gone(onePriceLayout)
        } else {
            // The !! cannot fail here, since the branch is only reached when the list is neither
            // null nor empty.
            onePriceLayout.setFormulaElements(productDetail.oneComputationInfo!!)
            ViewUtil.show(onePriceLayout)
        }
    }

    // 处理0元购的折扣卷
    private fun invalidateDiscountTicketView(productDetail: ProductDetail?) {
        // A null at any step of this chain gives null, which hides the grid just like an empty
        // list does.
        val discountList = productDetail?.oneDiscountInfo?.discount

        if (discountList.isNullOrEmpty()) {
            ViewUtil.gone(discountTicketGrid)
        } else {
            discountTicketGrid.invalidate(discountList)
            ViewUtil.show(discountTicketGrid)
        }
    }

    // 处理0元购的商品优惠信息
    private fun invalidateDiscountPromotionView(productDetail: ProductDetail?) {
        val promotionList = productDetail?.oneDiscountInfo?.promotion

        if (promotionList.isNullOrEmpty()) {
            ViewUtil.gone(discountPromotion)
        } else {
            discountPromotion.invalidate(promotionList)
            ViewUtil.show(discountPromotion)
        }
    }

    override fun onDiscountTicketItemClick(discount: DiscountInfo.Discount) {
        // productDetail is null if a click arrives before any invalidate call.
        listener?.onOnePriceDiscountTicketItemViewClick(productDetail, discount)
    }

    interface Listener {
        fun onOnePriceDiscountTicketItemViewClick(productDetail: ProductDetail?, discount: DiscountInfo.Discount)
    }
}
