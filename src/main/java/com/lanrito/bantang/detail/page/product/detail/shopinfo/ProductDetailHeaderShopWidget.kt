/*
 * Drives the shop section of a product detail header. It shows or hides the service-promise block
 * depending on the product's promise list. It also inflates one of two shop info sub-widgets from
 * ViewStubs, chosen by isBantangShop. Clicks on the promise block, the shop collect view and the
 * report image all go to one Listener, together with the product last passed to invalidate.
 * Collect state is pushed to whichever sub-widgets already exist.
 */
package com.lanrito.bantang.detail.page.product.detail.shopinfo

import android.app.Activity
import android.view.View
import android.view.ViewStub
import com.ex.sdk.android.utils.view.ViewHelper
import com.ex.sdk.android.widget.controller.base.ViewPartWidget
import com.lanrito.bantang.detail.common.bean.ProductDetail
import com.lanrito.bantang.detail.common.bean.ServicePromise
import com.lanrito.bantang.detail.page.product.detail.view.ShopServicePromiseFlowView
import com.lanrito.bantang.detailpage.R

/**
商品店铺
 */
class ProductDetailHeaderShopWidget(activity: Activity, contentView: View) :
    ViewPartWidget(activity, contentView), View.OnClickListener {

    //region property
//    ===========================================  PROPERTY ============================================
    private lateinit var mVShopServicePromiseDivSplit: View//服务承诺分块上线
    private lateinit var mShopServicePromiseDiv: View//服务承诺分块
    private lateinit var mSspfvShopServicePromise: ShopServicePromiseFlowView

    /**
     * Each sub-widget stays null until the first invalidate that needs it, then is reused. Both
     * can exist if successive products switch shop kind.
     */
    private var mShopNormalInfoWidget: ProductDetailHeaderShopNormalInfoWidget? = null
    private var mShopBtChoiceInfoWidget: ProductDetailHeaderShopBtChoiceInfoWidget? = null

    /**
     * Holds the product last passed to invalidate. It stays null until then.
     */
    private var mProductDetail: ProductDetail? = null

    private var mListener: Listener? = null

    //endregion

    //region Override
// ===========================================  Override ============================================
    override fun onConstructorInitView(activity: Activity, contentView: View, extraValues: Array<out Any>?) {
        mVShopServicePromiseDivSplit = contentView.findViewById(R.id.vShopServicePromiseDivSplit)
        mShopServicePromiseDiv = contentView.findViewById(R.id.llShopServicePromiseDiv)
        // This listener is attached before any data arrives, so a click can come while the product
        // is still null.
        mShopServicePromiseDiv.setOnClickListener {
            notifyShopServicePromiseClick()
        }
        mSspfvShopServicePromise = contentView.findViewById(R.id.sspfvShopServicePromise)
    }
    //endregion

    //region Methods
    fun invalidate(productDetail: ProductDetail) {
        mProductDetail = productDetail
        updateServicePromiseView(productDetail.servicePromiseList)
        //店铺
        invalidateShopInfoViews(productDetail)
    }

    /**
     * A null list and an empty list are handled alike. The divider and the block are always shown
     * or hidden together.
     */
    private fun updateServicePromiseView(servicePromises: List<ServicePromise>?) {
        // The flow view gets the list, even when null, before visibility is decided.
        mSspfvShopServicePromise.setServices(servicePromises)
        if (servicePromises == null || servicePromises.isEmpty()) {
            ViewHelper.hide(mVShopServicePromiseDivSplit)
            ViewHelper.hide(mShopServicePromiseDiv)
        } else {
            ViewHelper.show(mVShopServicePromiseDivSplit)
            ViewHelper.show(mShopServicePromiseDiv)
        }
    }

    /**
     * 通知服务承诺点击
     */
    private fun notifyShopServicePromiseClick() {
        // A click before both setListener and invalidate have run does nothing.
        if (mListener != null && mProductDetail != null) {
            mListener?.onShopServicePromiseViewClick(mProductDetail!!)
        }
    }

    private fun invalidateShopInfoViews(productDetail: ProductDetail) {
        if (productDetail.isBantangShop) { //版糖优选
            if (mShopBtChoiceInfoWidget == null) {
                // A ViewStub removes itself from the hierarchy once inflated, so the null check
                // above keeps this lookup and inflate to the first use only.
                val vsShopBtChoiceInfo: ViewStub = view.findViewById(R.id.vsShopBtChoiceInfo)
                val inflateView = vsShopBtChoiceInfo.inflate()
                mShopBtChoiceInfoWidget = ProductDetailHeaderShopBtChoiceInfoWidget(activity, inflateView)
                // Both sub-widgets route their collect view to this class's onClick.
                mShopBtChoiceInfoWidget?.getShopCollectView()?.setOnClickListener(this)
                // Only the Bantang shop variant wires up the report footer image.
                mShopBtChoiceInfoWidget?.getShopReportFooterImageView()?.setOnClickListener {
                    onShopReportFooterImageViewClick(it)
                }
            }
            mShopBtChoiceInfoWidget?.invalidate(productDetail)
        } else { //普通
            if (mShopNormalInfoWidget == null) {
                val vsShopNormalInfo: ViewStub = view.findViewById(R.id.vsShopNormalInfo)
                val inflateView = vsShopNormalInfo.inflate()
                mShopNormalInfoWidget = ProductDetailHeaderShopNormalInfoWidget(activity, inflateView)
                mShopNormalInfoWidget?.getShopCollectView()?.setOnClickListener(this)
            }
            mShopNormalInfoWidget?.invalidate(productDetail)
        }
    }

    //endregion

    //region Methods 2
    fun setListener(listener: Listener) {
        mListener = listener
    }

    /**
     * If both sub-widgets have been created, both receive the same state.
     */
    fun setShopCollectViewState(isCollected: Boolean) {
        mShopNormalInfoWidget?.setShopCollectViewState(isCollected)
        mShopBtChoiceInfoWidget?.setShopCollectViewState(isCollected)
    }

    /**
     * The normal widget's value wins whenever it exists. After a normal product and then a Bantang
     * product, this returns the normal widget's state. If neither has been inflated, it returns
     * false.
     */
    fun isShopCollectViewCollected(): Boolean {
        if (mShopNormalInfoWidget != null) {
            return mShopNormalInfoWidget!!.isShopCollectViewCollected()
        }
        if (mShopBtChoiceInfoWidget != null) {
            return mShopBtChoiceInfoWidget!!.isShopCollectViewCollected()
        }
        return false
    }

    //endregion

    //region Interface 2
    override fun onClick(v: View?) {
        // 收藏店铺
        mListener?.onShopCollectViewClick(v, mProductDetail, isShopCollectViewCollected())
    }

    /**
     * The clicked view is not forwarded; only the stored product, which may be null, is passed.
     */
    private fun onShopReportFooterImageViewClick(v: View?) {
        mListener?.onShopChoiceReportFooterImageViewClick(mProductDetail)
    }
    /**
     * Callbacks get the product stored by invalidate, not one read from the clicked view.
     */
    interface Listener {

        /**
         * 店铺收藏点击
         */
        fun onShopCollectViewClick(v: View?, productDetail: ProductDetail?, isCollected: Boolean)

        /**
         * 店铺诚信点击
         */
        fun onShopServicePromiseViewClick(productDetail: ProductDetail)

        /**
         * 店铺报告图片点击
         */
        fun onShopChoiceReportFooterImageViewClick(productDetail: ProductDetail?)
    }
    //endregion

}
