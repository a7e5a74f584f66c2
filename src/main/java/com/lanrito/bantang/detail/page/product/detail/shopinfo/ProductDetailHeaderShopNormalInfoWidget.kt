/*
 * Fills the shop section of a product detail header and toggles it per product.
 * onConstructorInitView binds four child views from the content view once and gives the collect
 * button a rounded outline. invalidate then hides the section, or fills the name, platform icon
 * and rank, sets the collect button through setShopCollectViewState, and shows it. The collect
 * button's selected flag is the shared collected state: setShopCollectViewState writes it and
 * isShopCollectViewCollected reads it. Because setShopCollectViewState is public, outside code can
 * flip the state without a full invalidate. Each method first offers its arguments to a Robust
 * patch proxy and returns early when a patch handles the call.
 */
package com.lanrito.bantang.detail.page.product.detail.shopinfo

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.graphics.drawable.GradientDrawableBuilder as ShapeBuilder
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.controller.base.ViewPartWidget
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.baselib.bean.BaseProductBean
import com.lanrito.bantang.baselib.util.ProductUtil
import com.lanrito.bantang.baselib.view.ShopLevelView
import com.lanrito.bantang.detail.common.bean.ProductDetail
import com.lanrito.bantang.detailpage.R

class ProductDetailHeaderShopNormalInfoWidget(activity: Activity, contentView: View) : ViewPartWidget(activity, contentView) {

    /**
     * These lateinit views are assigned only in onConstructorInitView. Reading any of them before
     * that has run throws UninitializedPropertyAccessException.
     */
    private lateinit var shopNameView: JzydTextView
    private lateinit var shopPlatformView: ImageView
    private lateinit var shopLevelView: ShopLevelView
    private lateinit var shopCollectView: JzydTextView

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        // When a Robust hot patch supports this method, the patched code has already run and the
        // body below is skipped; the same guard opens every method here.
        if (PatchProxy.proxy(arrayOf(activity, contentView, args), this, changeQuickRedirect, false, 7389, arrayOf(Activity::class.java, View::class.java, Array<Any>::class.java), Void.TYPE).isSupported) {
            return
        }

        // The views are looked up once here, and every later method reuses these references
        // instead of searching the view tree again.
        shopNameView = contentView.findViewById(R.id.tvShopName)
        shopPlatformView = contentView.findViewById(R.id.ivShopPlatform)
        shopLevelView = contentView.findViewById(R.id.slvShopLevel)
        shopCollectView = contentView.findViewById(R.id.tvShopCollect)

        // Corner radius and stroke width are given in dp and converted to pixels against this
        // activity, so the outline scales with screen density.
        shopCollectView.background = ShapeBuilder()
            .setCornerRadius(DimensUtil.dip2px(activity, 26f).toFloat())
            .setStrokeColor(ColorUtil.parseColor("#FFFF052E", 0))
            .setStrokeWidth(DimensUtil.dip2px(activity, 0.5f))
            .build()
    }

    /**
     * Call this again whenever the product changes. Within this class it is the only method that
     * shows or hides the whole section.
     */
    fun invalidate(productDetail: ProductDetail) {
        if (PatchProxy.proxy(arrayOf(productDetail), this, changeQuickRedirect, false, 7390, arrayOf(ProductDetail::class.java), Void.TYPE).isSupported) {
            return
        }

        val shopInfo = productDetail.shopInfo
        // The whole section is hidden when shop info is absent or fails checkData, and its child
        // views keep their old values.
        if (shopInfo == null || !shopInfo.checkData()) {
            ViewUtil.gone(view)
        } else {
            // Both helpers read productDetail.shopInfo again. The check above means it is non-null
            // for them, so the ?.let in invalidateShopInfoViews always runs its block on this
            // path.
            invalidateShopInfoViews(productDetail)
            invalidateShopCollectViews(productDetail)
            // Shown only after every child view is filled, so stale content never flashes.
            ViewUtil.show(view)
        }
    }

    private fun invalidateShopInfoViews(productDetail: ProductDetail) {
        if (PatchProxy.proxy(arrayOf(productDetail), this, changeQuickRedirect, false, 7391, arrayOf(ProductDetail::class.java), Void.TYPE).isSupported) {
            return
        }

        productDetail.shopInfo?.let { shopInfo ->
            shopNameView.text = shopInfo.shopName

            // The platform icon is chosen from the product as a whole, not from its shopInfo.
            val shopResId = ProductUtil.getShopResId(productDetail as BaseProductBean)
            // A resource id of 0 or less means no platform icon, so the image is hidden rather
            // than left showing an earlier icon.
            if (shopResId > 0) {
                shopPlatformView.setImageResource(shopResId)
                ViewUtil.show(shopPlatformView)
            } else {
                ViewUtil.gone(shopPlatformView)
            }
            shopLevelView.showShopRank(productDetail.shopInfo)
        }
    }

    private fun invalidateShopCollectViews(productDetail: ProductDetail) {
        if (PatchProxy.proxy(arrayOf(productDetail), this, changeQuickRedirect, false, 7392, arrayOf(ProductDetail::class.java), Void.TYPE).isSupported) {
            return
        }
        // Missing shop info counts as not collected.
        setShopCollectViewState(productDetail.shopInfo?.isCollect() ?: false)
    }

    /**
     * setShopCollectViewState
     * @param isCollectState 店铺是否已收藏
     */
    fun setShopCollectViewState(isCollectState: Boolean) {
        // The Boolean is passed to the patch proxy as a byte, 1 for true and 0 for false, while
        // the declared parameter type stays Boolean.
        if (PatchProxy.proxy(arrayOf<Any>((if (isCollectState) 1 else 0).toByte()), this, changeQuickRedirect, false, 7393, arrayOf(Boolean::class.java), Void.TYPE).isSupported) {
            return
        }

        shopCollectView.isSelected = isCollectState
        // The label follows the selected flag, so the text and any selected-state background
        // always agree.
        shopCollectView.text = if (shopCollectView.isSelected) "已收藏" else "收藏店铺"
    }

    /**
     * Returns whatever setShopCollectViewState last wrote. Before any invalidate, it is the view's
     * initial selected flag.
     */
    fun isShopCollectViewCollected(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7394, arrayOfNulls<Class<*>>(0), Boolean::class.java)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The view's selected flag is the only record of the collected state, and only
        // setShopCollectViewState writes it.
        return shopCollectView.isSelected
    }

    /**
     * Exposes the collect button so its owner can attach click handling; this class sets no
     * listener on it.
     */
    fun getShopCollectView(): View {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7395, arrayOfNulls<Class<*>>(0), View::class.java)
        if (result.isSupported) {
            return result.result as View
        }
        return shopCollectView
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
