/*
 * Fills the shop information block of the product detail header: shop name, platform icon, rank, a
 * collect button, and a report with an id, a date, a table and a footer image.
 * onConstructorInitView binds and sizes every view once. invalidate then shows or hides the whole
 * block based on shopInfo and fills each part from the same ProductDetail. The collect state lives
 * only in the button's selected flag, which setShopCollectViewState writes and
 * isShopCollectViewCollected reads.
 */
package com.lanrito.bantang.detail.page.product.detail.shopinfo

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.graphics.drawable.GradientDrawableBuilder as ShapeBuilder
import com.ex.sdk.android.widget.core.AttachedWidget
import com.lanrito.bantang.baselib.util.ProductUtil
import com.lanrito.bantang.baselib.view.ShopLevelView
import com.lanrito.bantang.detail.common.bean.ProductDetail
import com.lanrito.bantang.detail.common.bean.ShopReportInfo
import com.lanrito.bantang.detail.page.product.detail.view.ShopReportTableView
import com.lanrito.bantang.detailpage.R

/**
 * Description : 优选好物 店铺信息
 *
 */
class ProductDetailHeaderShopBtChoiceInfoWidget constructor(activity: Activity, contentView: View) :
    AttachedWidget(activity, contentView) {
    //========= UI =========//
    /**
     * 店铺信息 -- 店铺名称
     */
    private lateinit var shopNameView: JzydTextView
    /**
     * 店铺信息 -- 平台图标
     */
    private lateinit var shopPlatformView: ImageView
    /**
     * 店铺信息 -- 店铺级别
     */
    private lateinit var shopLevelView: ShopLevelView
    /**
     * 店铺信息 -- 收藏
     */
    private lateinit var shopCollectView: JzydTextView

    /**
     * 店铺报告 -- 容器
     */
    private lateinit var reportDivView: ConstraintLayout
    /**
     * 评测报告 -- ID
     */
    private lateinit var reportIdView: JzydTextView
    /**
     * 评测报告 -- 最后评测日期
     */
    private lateinit var reportTimeView: JzydTextView
    /**
     * 评测报告 -- 表格
     */
    private lateinit var shopReportTableView: ShopReportTableView
    /**
     * 评测报告 -- 图文介绍
     */
    private lateinit var reportDescView: FrescoImageView

    override fun onConstructorInitView(activity: Activity, contentView: View, objs: Array<Any>?) {
        // Binds every lateinit view, so invalidate or the collect-state methods must not run
        // before this, or they throw UninitializedPropertyAccessException.
        initShopInfoViews(activity, contentView)
        initShopReportViews(activity, contentView)
    }

    /**
     * Binds the shop info views and sets the margins that depend on the logo's scaled height.
     */
    private fun initShopInfoViews(activity: Activity, contentView: View) {
        val ivShopBestChoiceLogo = contentView.findViewById<ImageView>(R.id.ivShopBestChoiceLogo)
        // Passed 1081 and 253 as the source size, the screen width as the target, and an 84dp
        // value.
        ViewUtil.scaleLayoutParamsByWidth(ivShopBestChoiceLogo, 1081f, 253f, DimenValues.screenWidth, DimensUtil.dip2px(activity, 84f))

        val llShopInfoAndReportDivLayoutParams: ViewGroup.MarginLayoutParams = contentView.findViewById<View>(R.id.llShopInfoAndReportDiv).layoutParams as ViewGroup.MarginLayoutParams
        // Reads the logo height set just above, so the logo must be scaled first. The info block
        // then overlaps the bottom 12dp of the logo.
        llShopInfoAndReportDivLayoutParams.topMargin = ivShopBestChoiceLogo.layoutParams.height - DimensUtil.dip2px(activity, 12f)

        // With a logo height of 253 px at density 3, the info block's margin is 253 - 36 = 217 px
        // and the icon's margin is 253 - 81 = 172 px.
        val ivShopCertifyLayoutParams: ViewGroup.MarginLayoutParams = contentView.findViewById<View>(R.id.ivShopCertify).layoutParams as ViewGroup.MarginLayoutParams
        // Same dependency on the scaled logo height, but the certify icon sits 27dp up into the
        // logo.
        ivShopCertifyLayoutParams.topMargin = ivShopBestChoiceLogo.layoutParams.height - DimensUtil.dip2px(activity, 27f)

        // 店铺信息
        shopNameView = contentView.findViewById(R.id.tvShopName)
        shopPlatformView = contentView.findViewById(R.id.ivShopPlatform)
        shopLevelView = contentView.findViewById(R.id.slvShopLevel)
        shopCollectView = contentView.findViewById(R.id.tvShopCollect)
        // The collect button's background is a rounded shape with a 26dp corner radius and a 0.5dp
        // stroke, built once here.
        shopCollectView.background = ShapeBuilder()
            .setCornerRadius(DimensUtil.dip2px(activity, 26f).toFloat())
            .setSolidColor(ColorUtil.parseColor("#FFFF052E", 0))
            .setStrokeWidth(DimensUtil.dip2px(activity, 0.5f))
            .build()
    }

    /**
     * Binds the report views; the table's column width is set once here, not on each invalidate.
     */
    private fun initShopReportViews(activity: Activity, contentView: View) {
        reportDivView = contentView.findViewById(R.id.clReportDiv)

        reportIdView = contentView.findViewById(R.id.tvReportId)
        reportTimeView = contentView.findViewById(R.id.tvReportTime)

        shopReportTableView = contentView.findViewById(R.id.srtvReportTable)
        // Screen width minus 24dp, the same width used for the footer image.
        shopReportTableView.setClumWidth(DimenValues.screenWidth - DimensUtil.dip2px(activity, 24f))

        reportDescView = contentView.findViewById(R.id.fivReportDesc)
    }

    /**
     * Each call rebinds the name, collect state and report from the given detail, so calling it
     * again with a new product replaces the earlier content.
     */
    fun invalidate(productDetail: ProductDetail) {
        // A null shopInfo, or one failing checkData, hides the whole widget and leaves the child
        // views unbound.
        if (productDetail.shopInfo?.checkData() == true) {
            invalidateShopInfoViews(productDetail)
            invalidateShopCollectViews(productDetail)
            invalidateShopReportViews(productDetail)

            // view is the widget's root, and it is shown only after all parts are filled.
            ViewUtil.show(view)
        } else {
            ViewUtil.gone(view)
        }
    }

    /**
     * The shopInfo let block always runs here, because invalidate calls this only after checkData
     * succeeded on a non-null shopInfo.
     */
    private fun invalidateShopInfoViews(productDetail: ProductDetail) {
        productDetail.shopInfo?.let {
            shopNameView.text = it.shopName

            // The icon id is looked up from the whole product detail, not from shopInfo alone.
            val iconResId = ProductUtil.getShopResId(productDetail)
            // A non-positive resource id means there is no platform icon, so the view is hidden.
            if (iconResId > 0) {
                shopPlatformView.setImageResource(iconResId)
                ViewUtil.show(shopPlatformView)
            } else {
                ViewUtil.gone(shopPlatformView)
            }

            shopLevelView.showShopRank(productDetail.shopInfo)
        }
    }

    private fun invalidateShopCollectViews(productDetail: ProductDetail) {
        // A null shopInfo or null isCollect shows the button as not collected.
        setShopCollectViewState(productDetail.shopInfo?.isCollect ?: false)
    }

    /**
     * Fills or hides the report block, which is shown only when a report with a non-empty header
     * exists.
     */
    private fun invalidateShopReportViews(productDetail: ProductDetail) {
        val shopReportInfo: ShopReportInfo? = productDetail.shopReportInfo
        // With no report or an empty header, the report block is hidden early and its child views
        // keep whatever they showed before.
        if (shopReportInfo == null || shopReportInfo.header.isNullOrEmpty()) {
            ViewUtil.gone(reportDivView)
            return
        }

        // 评测报告ID
        productDetail.shopInfo?.let {
            // shopInfo is non-null here for the same reason as in invalidateShopInfoViews, so the
            // id line is always refreshed; for example, shopId 123 shows "评测报告ID：123".
            reportIdView.text = "评测报告ID：${it.shopId}"
        }

        // 最后一次评测时间
        if (TextUtils.isEmpty(shopReportInfo.reportTime)) {
            // Cleared explicitly so a date from an earlier bind does not remain when this report
            // has none.
            reportTimeView.text = ""
        } else {
            reportTimeView.text = "最后评测日期：${shopReportInfo.reportTime ?: ""}"
        }

        // 评测表格
        shopReportTableView.inflateReport(shopReportInfo)

        // 店铺介绍图片
        if (TextUtils.isEmpty(shopReportInfo.footer?.imgUrl)) {
            ViewUtil.gone(reportDescView)
        } else {
            // A missing width or height each falls back on its own, so a footer with only one size
            // mixes the server value with the default.
            val shopDetailFooterImgWidth = shopReportInfo.footer?.imgWidth?.toFloat() ?: 1012f
            val shopDetailFooterImgHeight = shopReportInfo.footer?.imgHeight?.toFloat() ?: 971f
            // With the defaults of 1012 by 971 and a 1080 px screen at density 3, the target width
            // is 1080 - 72 = 1008 px, the same as the table's column width.
            ViewUtil.scaleLayoutParamsByWidth(
                reportDescView,
                shopDetailFooterImgWidth,
                shopDetailFooterImgHeight,
                DimenValues.screenWidth - DimensUtil.dip2px(activity, 24f),
                971
            )
            // Loaded only after the layout params are scaled above.
            reportDescView.setImageUriByLp(shopReportInfo.footer?.imgUrl)
            ViewUtil.show(reportDescView)
        }

        // The block is shown last, after all its children have their content.
        ViewUtil.show(reportDivView)
    }

    /**
     * Public so the state can also be set outside invalidate; the view's selected flag is the only
     * record of it.
     */
    fun setShopCollectViewState(isCollectState: Boolean) {
        shopCollectView.isSelected = isCollectState
        // The label follows isSelected, so the text and the selected state always change together.
        shopCollectView.text =
            if (shopCollectView.isSelected) "已收藏" else "收藏店铺"
    }

    /**
     * Reads the state back from the selected flag, so it reflects the last setShopCollectViewState
     * call, whether from invalidate or elsewhere.
     */
    fun isShopCollectViewCollected(): Boolean {
        return shopCollectView.isSelected
    }

    /**
     * Returns the same view whose selected flag holds the collect state; valid only after
     * onConstructorInitView.
     */
    fun getShopCollectView(): View {
        return shopCollectView
    }

    /**
     * Returns the footer image view, which invalidate may have hidden; valid only after
     * onConstructorInitView.
     */
    fun getShopReportFooterImageView(): View {
        return reportDescView;
    }
}
