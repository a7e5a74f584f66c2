/*
 * Shows a collapsible "buy several, pay less per item" price panel in a product detail header.
 * invalidate hides the whole panel when there is no best-computation list; otherwise it fills the
 * bar text, the price formula, the discount tickets and the promotions, and each of these hides
 * itself when its list is null or empty. Tapping the bar expands or collapses the detail section
 * and flips the arrow icon. Ticket taps are forwarded along with the product last passed to
 * invalidate. All views are lateinit and bound in onConstructorInitView, so invalidate must only
 * run after that binding.
 */
package com.lanrito.bantang.detail.page.product.detail.shopinfo

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.graphics.drawable.GradientDrawableBuilder as ShapeBuilder
import com.ex.sdk.android.widget.core.AttachedWidget
import com.lanrito.bantang.baselib.view.PirceFormulaElement
import com.lanrito.bantang.baselib.view.PriceFormulaLayout
import com.lanrito.bantang.detail.common.bean.DiscountInfo
import com.lanrito.bantang.detail.common.bean.ProductDetail
import com.lanrito.bantang.detail.page.product.detail.view.DiscountPromotionView
import com.lanrito.bantang.detail.page.product.detail.view.DiscountTicketGridView
import com.lanrito.bantang.detailpage.R

/**
 * 商品详情 - 多件价格Widget
 *
 */
class ProductDetailHeaderMultiPriceWidget(activity: Activity, contentView: View) : AttachedWidget(activity, contentView), DiscountTicketGridView.Listener {
    private lateinit var mllMultiPriceContentView: View
    private lateinit var mClMultiPriceBar: ConstraintLayout
    private lateinit var mTvMultiPriceBarDesc: JzydTextView
    private lateinit var mTvMultiPriceBarBestPrice: JzydTextView
    private lateinit var mTvMultiPriceBarMore: JzydTextView
    private lateinit var mLlMultiPriceInfoDiv: LinearLayout
    private lateinit var mPflMultiPrice: PriceFormulaLayout
    private lateinit var mDtgDiscountTicket: DiscountTicketGridView
    private lateinit var mDpvDiscountPromotion: DiscountPromotionView

    /**
     * Set by invalidate and read only in onDiscountTicketItemClick, so it stays null until the
     * first invalidate call.
     */
    private var mProductDetail: ProductDetail? = null

    /**
     * Optional; while unset, ticket taps are dropped.
     */
    private var mLisn: Listener? = null

    interface Listener {
        fun onMultiPriceDiscountTicketItemViewClick(productDetail: ProductDetail?, discount: DiscountInfo.Discount)
    }

    fun setListener(lisn: Listener) {
        mLisn = lisn
    }

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        mllMultiPriceContentView = contentView
        // 多件Bar
        mClMultiPriceBar = contentView.findViewById(R.id.clMultiPriceBar)
        // Clicks on the bar are the only trigger for expanding or collapsing the detail section.
        mClMultiPriceBar.setOnClickListener {
            toggleMultiPriceInfo()
        }
        mTvMultiPriceBarDesc = contentView.findViewById(R.id.tvDesc)
        mTvMultiPriceBarBestPrice = contentView.findViewById(R.id.tvBestPrice)
        mTvMultiPriceBarMore = contentView.findViewById(R.id.tvMore)

        // 多件View
        mLlMultiPriceInfoDiv = contentView.findViewById(R.id.llMultiPriceInfoDiv)
        mPflMultiPrice = contentView.findViewById(R.id.pflMultiPrice)
        // Gives the formula area a light grey fill with corners rounded by 4dp, converted to
        // pixels for this screen.
        val shape = ShapeBuilder().setSolidColor(ColorUtil.parseColor("#fff7f7f7", 0)).setCornerRadius(DimensUtil.dip2px(activity, 4f).toFloat()).build()
        mPflMultiPrice.background = shape

        // 折扣券
        mDtgDiscountTicket = contentView.findViewById(R.id.dtgDiscountTicketList)
        // Routes ticket taps back through onDiscountTicketItemClick, which adds the current
        // product.
        mDtgDiscountTicket.setListener(this)

        // 折扣优惠
        mDpvDiscountPromotion = contentView.findViewById(R.id.dpvPromotion)
        // Sets 15dp of horizontal spacing between promotion items.
        mDpvDiscountPromotion.setItemHoriSpace(DimensUtil.dip2px(activity, 15f))
    }

    fun invalidate(productDetail: ProductDetail) {
        mProductDetail = productDetail
        val bestComputationInfos = productDetail.bestComputationInfo
        // When the list is null or empty, the child views are not refreshed, so they keep content
        // from any earlier product while the panel is hidden.
        if (bestComputationInfos == null || bestComputationInfos.isEmpty()) {
            ViewUtil.gone(mllMultiPriceContentView)
        } else {
            invalidateBarViews(productDetail)
            invalidatePriceFormulaView(productDetail)
            invalidateDiscountTicketView(productDetail)
            invalidateDiscountPromotionView(productDetail)
            // The panel is shown only after every child view has been updated.
            ViewUtil.show(mllMultiPriceContentView)
        }
    }

    private fun invalidateBarViews(productDetail: ProductDetail?) {
        if (productDetail == null) {
            return
        }
        // For example, a bestNum of 3 gives "买3件单价仅需".
        mTvMultiPriceBarDesc.text = String.format("买%d件单价仅需", productDetail.bestNum)
        // The price is inserted as text, so a bestPrice of 19.9 shows as "￥19.9".
        mTvMultiPriceBarBestPrice.setText(String.format("￥%s", productDetail.bestPrice))
    }

    private fun invalidatePriceFormulaView(productDetail: ProductDetail?) {
        val bestComputationInfos: List<PirceFormulaElement>? =
            productDetail?.bestComputationInfo
        if (bestComputationInfos == null || bestComputationInfos.isEmpty()) {
            ViewUtil.gone(mPflMultiPrice)
        } else {
            // On the path from invalidate this list has already been checked as non-empty, so the
            // non-null assertion holds there.
            mPflMultiPrice.setFormulaElements(productDetail?.bestComputationInfo!!)
            ViewUtil.show(mPflMultiPrice)
        }
    }

    private fun invalidateDiscountTicketView(productDetail: ProductDetail?) {
        val discountTicketList = productDetail?.bestDiscountInfo?.discount
        // When there are no tickets, the grid is hidden and its previous items are left as they
        // were.
        if (discountTicketList == null || discountTicketList.isEmpty()) {
            ViewUtil.gone(mDtgDiscountTicket)
        } else {
            mDtgDiscountTicket.invalidate(discountTicketList)
            ViewUtil.show(mDtgDiscountTicket)
        }
    }

    private fun invalidateDiscountPromotionView(productDetail: ProductDetail?) {
        val discountPromotionList = productDetail?.bestDiscountInfo?.promotion
        // When there are no promotions, the view is hidden instead of being cleared.
        if (discountPromotionList == null || discountPromotionList.isEmpty()) {
            ViewUtil.gone(mDpvDiscountPromotion)
        } else {
            mDpvDiscountPromotion.invalidate(discountPromotionList)
            ViewUtil.show(mDpvDiscountPromotion)
        }
    }

    private fun toggleMultiPriceInfo() {
        // The expanded state is read from the view's visibility and not kept in a field, so the
        // first tap depends on the visibility set in the layout.
        if (ViewUtil.isVisible(mLlMultiPriceInfoDiv)) {
            // A down arrow marks the collapsed state, and the up arrow below marks the expanded
            // state.
            mTvMultiPriceBarMore.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                R.drawable.detail_page_product_detail_header_multi_price_bar_indicator_down, 0
            )
            ViewUtil.gone(mLlMultiPriceInfoDiv)
        } else {
            mTvMultiPriceBarMore.setCompoundDrawablesWithIntrinsicBounds(
                0, 0,
                R.drawable.detail_page_product_detail_header_multi_price_bar_indicator_up, 0
            )
            ViewUtil.show(mLlMultiPriceInfoDiv)
        }
    }

    override fun onDiscountTicketItemClick(discount: DiscountInfo.Discount) {
        // Forwards the tapped ticket together with mProductDetail, which may still be null if
        // invalidate has not run yet.
        if (mLisn != null) {
            mLisn!!.onMultiPriceDiscountTicketItemViewClick(mProductDetail, discount)
        }
    }
}
