/*
 * Shows a product detail list: on start it reads launch arguments into the stats page and params,
 * hands the params to the presenter, then asks the presenter to load data, which comes back
 * through invalidateFrame. That callback builds a header widget placed at the top of the list and
 * a footer widget pinned over the bottom of the content view, then fills both from the loaded
 * ProductDetail. The fragment listens to both widgets: coupon, footer buy, shop collect, service
 * promise and report clicks are checked for network, routed to the presenter or router, and logged
 * as stat events on a copy of the page with its own module name. Because mParams and mPage are
 * lateinit, they must be set in onActivityCreatedInitData before any click or stat call uses them.
 */
package com.lanrito.bantang.detail.page.product.detail

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.android.statagent.StatEventBuilder
import com.ex.sdk.android.device.NetworkUtil
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.android.view.LayoutParamsUtil
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListFragment
import com.lanrito.bantang.baselib.frame.mvp.ui.BaseListContentView
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.lanrito.bantang.baselib.pingback.StatUtil
import com.lanrito.bantang.baselib.router.RouterManager
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.baselib.statistics.constants.StatEventAttr
import com.lanrito.bantang.baselib.statistics.constants.StatEventName
import com.lanrito.bantang.baselib.stat.setExtendProductFilterParmas
import com.lanrito.bantang.baselib.stat.setExtendProductParmas
import com.lanrito.bantang.baselib.stat.setExtendSearchParmas
import com.lanrito.bantang.baselib.stat.setExtendStandardParmas
import com.lanrito.bantang.baselib.stat.setProductObject
import com.lanrito.bantang.baselib.stat.setShopInfoObject
import com.lanrito.bantang.detail.common.bean.DiscountInfo
import com.lanrito.bantang.detail.common.bean.ProductDetail
import com.lanrito.bantang.detail.page.product.detail.dialog.ShopServicePromiseDialog
import com.lanrito.bantang.detail.page.product.detail.shopinfo.ProductDetailDockFooterWidget
import com.lanrito.bantang.detail.page.product.detail.shopinfo.ProductDetailHeaderMultiPriceWidget
import com.lanrito.bantang.detail.page.product.detail.shopinfo.ProductDetailHeaderOnePriceWidget
import com.lanrito.bantang.detail.page.product.detail.shopinfo.ProductDetailHeaderShopWidget
import com.lanrito.bantang.detail.page.product.detail.shopinfo.ProductDetailHeaderWidget
import com.lanrito.bantang.detailpage.R

class ProductDetailFragment : AbstractMvpListFragment<ProductDetail, ProductDetailPresenter>(), StatRecyclerViewNewAttacher.DataItemListener, ProductDetailHeaderOnePriceWidget.Listener, ProductDetailHeaderMultiPriceWidget.Listener, ProductDetailHeaderShopWidget.Listener, ProductDetailDockFooterWidget.Listener {

    /** 埋点page */
    private lateinit var mPage: PingbackPage

    /** detail 页面参数 */
    private lateinit var mParams: ProductDetailParams

    /** adapter */
    private lateinit var mAdapter: ProductDetailAdapter

    /** 头部工具 */
    private var mHeaderWidget: ProductDetailHeaderWidget? = null

    /** 底部工具 */
    private var mFooterWidget: ProductDetailDockFooterWidget? = null

    override fun createPresenter(): ProductDetailPresenter = ProductDetailPresenter()

    override fun onActivityCreatedInitData() {
        // When the "data" argument is missing or is not a ProductDetailParams, a default instance
        // is used, so mParams is never left unset.
        mParams = getParcelableArg("data") as? ProductDetailParams ?: ProductDetailParams()
        // The incoming page, or a new PingbackPage when none was passed, is reset with
        // "coupon_detail" as the from-page before it is bound as this fragment's stat page.
        mPage = PingbackPageUtil.resetFromPage(getParcelableArg("page") as? PingbackPage ?: PingbackPage(), "coupon_detail")
        // Params must reach the presenter here, before executeFrameData runs in
        // onActivityCreatedInitCompleted.
        getPresenter().injectFrameParams(mParams)
        bindPingbackPage(mPage)
    }

    override fun onActivityCreatedInitContent() {
        mAdapter = ProductDetailAdapter()
        setIListView(BaseListContentView.RecyclerAttacherBuilder<Any, ProductDetailAdapter>(requireContext(), this, mAdapter)
                .setDataItemListener(this)
                .setItemListener(OnRecyclerViewItemClickListener { _, _, _, _, dataPos, _, _, _, _ -> mAdapter.getItem(dataPos) })
                .setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
                .build())
    }

    override fun onActivityCreatedInitCompleted() {
        super.onActivityCreatedInitCompleted()
        // Loading starts only after the base class finishes its setup, so the list view built in
        // onActivityCreatedInitContent already exists when data arrives.
        getPresenter().executeFrameData()
    }

    override fun invalidateFrame(data: ProductDetail?) {
        // Nothing is built when the fragment is detached or the load produced no data, so the
        // header and footer fields stay null and the click paths fall back to their defaults.
        if (activity == null || data == null) {
            return
        }
        // The header takes the fragment as its one-price, multi-price and shop listener before its
        // view is appended as a list header.
        mHeaderWidget = ProductDetailHeaderWidget(activity!!)
        mHeaderWidget?.let {
            it.setOnePriceListener(this@ProductDetailFragment)
            it.setMultiPriceListener(this@ProductDetailFragment)
            it.setShopListener(this@ProductDetailFragment)
            mAdapter.appendHeader(it.view)
        }

        // The footer is added to the content view with bottom gravity and full width, so it docks
        // over the list rather than scrolling with it.
        mFooterWidget = ProductDetailDockFooterWidget(activity!!)
        mFooterWidget?.setListener(this@ProductDetailFragment)
        (contentView as ViewGroup).addView(mFooterWidget?.view, LayoutParamsUtil.createParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))

        // Both widgets are filled only after their views are attached; the header also receives
        // mParams.
        mHeaderWidget?.invalidate(data, mParams)
        mFooterWidget?.invalidate(data)
    }

    override fun onOnePriceDiscountTicketItemViewClick(productDetail: ProductDetail?, discount: DiscountInfo.Discount) {
        onDiscountTicketItemViewClick(productDetail, discount, false)
    }

    override fun onMultiPriceDiscountTicketItemViewClick(productDetail: ProductDetail?, discount: DiscountInfo.Discount) {
        onDiscountTicketItemViewClick(productDetail, discount, true)
    }

    /**
     * 处理优惠券点击
     *
     * @param productDetail detail info
     * @param discount discount info
     * @param isMutable is multi price
     */
    private fun onDiscountTicketItemViewClick(productDetail: ProductDetail?, discount: DiscountInfo.Discount, isMutable: Boolean) {
        // Without network the user gets a toast and nothing else happens: no presenter call and no
        // stat event.
        if (NetworkUtil.isNetworkDisable(context)) {
            ToastUtil.show(context!!, R.string.toast_network_none)
            return
        }
        // Single-price coupons log under module "unit_coupon" and multi-price ones under
        // "multiple_coupon".
        val modeledPage = PingbackPageUtil.copyPageAndSetModule(mPage, if (isMutable) "multiple_coupon" else "unit_coupon")
        // Quantity passed to the presenter is 1 for a single-price coupon; for multi-price it is
        // productDetail.bestNum, or -1 when productDetail is null. For example, a multi-price
        // click with bestNum 3 sends 3. The collect state is false when no header exists.
        getPresenter().onProductBuyClick(mParams, discount, if (isMutable) productDetail?.bestNum ?: -1 else 1, mHeaderWidget?.getShopCollectState() ?: false, modeledPage, activity)
        // The stat event is posted after the presenter call, using the same module-tagged page.
        statUnitCouponViewClick(productDetail, modeledPage)
    }

    override fun onShopServicePromiseViewClick(productDetail: ProductDetail) {
        activity?.let {
            // The dialog can be dismissed by back or by touching outside, and it is skipped when
            // the fragment has no activity.
            ShopServicePromiseDialog(it).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                setPage(mPage)
                setShopServicePromise(productDetail.servicePromiseList)
            }.show()
        }
    }

    override fun onShopCollectViewClick(view: View?, productDetail: ProductDetail?, currentIsCollect: Boolean) {
        if (NetworkUtil.isNetworkDisable(context)) {
            ToastUtil.show(context!!, R.string.toast_network_none)
            return
        }
        if (productDetail != null) {
            // The presenter receives the state before the click; the stat below logs the requested
            // action, so currentIsCollect true is logged as type 0 (cancel) and false as type 1
            // (collect).
            getPresenter().executeShopCollectAction(productDetail.shopInfo, currentIsCollect)

            val modeledPage = PingbackPageUtil.copyPageAndSetModule(mPage, "shop_info")
            StatEventBuilder
                    .newEvent("shop_collect_click")
                    .setBaseInfo(StatUtil.getBaseInfoByModeledPage(modeledPage))
                    .setShopInfoObject(productDetail.shopInfo)
                    /** type 收藏操作类型（0:取消收藏 1:收藏）*/
                    .putExtendAttr("type", if (currentIsCollect) 0 else 1)
                    .post()
        }
    }

    override fun onShopChoiceReportFooterImageViewClick(productDetail: ProductDetail?) {
        // A missing or empty report URL returns silently, before the network check, so no toast is
        // shown in that case.
        val reportUrl: String? = productDetail?.shopReportInfo?.footer?.url
        if (reportUrl.isNullOrEmpty()) {
            return
        }
        if (NetworkUtil.isNetworkDisable(context)) {
            ToastUtil.show(context!!, R.string.toast_network_none)
            return
        }
        // The web page opens with an empty title and the fragment's stat page.
        RouterManager.newInstance(context).startWebActivty(reportUrl, "", mPage)
    }

    override fun onFooterBuyClick(productDetail: ProductDetail?) {
        if (NetworkUtil.isNetworkDisable(context)) {
            ToastUtil.show(context!!, R.string.toast_network_none)
            return
        }
        if (productDetail != null) {
            val modeledPage = PingbackPageUtil.copyPageAndSetModule(mPage, "bottom")
            // The footer buy passes no discount and quantity -1, unlike a coupon click, and logs
            // under module "bottom".
            getPresenter().onProductBuyClick(mParams, null, -1, mHeaderWidget?.getShopCollectState() ?: false, modeledPage, activity)
            statBottomViewClick(productDetail, modeledPage)
        }
    }

    override fun onRecyclerViewDataItemStatShow(erv: RecyclerView?, adapter: RecyclerView.Adapter<*>?, viewHolder: ExRecyclerBaseViewHolder<*>?, viewType: Int, view: View?, dataPos: Int, obj: Any?) {
    }

    /**
     * 底部栏点击事件
     */
    private fun statBottomViewClick(item: ProductDetail, page: PingbackPage) {
        // The same buyDetail event as the coupon click; the two differ only by the module on the
        // page passed in. The shop collect attribute is 1 only when the header exists and reports
        // collected, otherwise 0.
        StatEventBuilder.newEvent(StatEventName.buyDetail)
                .setBaseInfo(StatUtil.getBaseInfoByModeledPage(page))
                .setProductObject(item)
                .setExtendSearchParmas(mParams.statSearchParmas)
                .setExtendProductFilterParmas(mParams.statProductFilterParams)
                .setExtendProductParmas(mParams.statProductParmas)
                .setExtendStandardParmas(mParams.statStandardParmas)
                .putExtendAttr("std_rec_type", mParams.statStandRecType)
                .putExtendAttr("record_rec_type", mParams.statRecordRecType)
                .putExtendAttr(StatEventAttr.shopIsCollect, if (mHeaderWidget?.getShopCollectState() == true) 1 else 0)
                .post()
    }

    /**
     * 优惠券点击事件
     */
    private fun statUnitCouponViewClick(item: ProductDetail?, page: PingbackPage) {
        // The item may be null here, since coupon clicks pass productDetail through unchecked,
        // while the footer path checks it first.
        StatEventBuilder.newEvent(StatEventName.buyDetail)
                .setBaseInfo(StatUtil.getBaseInfoByModeledPage(page))
                .setProductObject(item)
                .setExtendSearchParmas(mParams.statSearchParmas)
                .setExtendProductFilterParmas(mParams.statProductFilterParams)
                .setExtendProductParmas(mParams.statProductParmas)
                .setExtendStandardParmas(mParams.statStandardParmas)
                .putExtendAttr("std_rec_type", mParams.statStandRecType)
                .putExtendAttr("record_rec_type", mParams.statRecordRecType)
                .putExtendAttr(StatEventAttr.shopIsCollect, if (mHeaderWidget?.getShopCollectState() == true) 1 else 0)
                .post()
    }

    /**
     * 设置店铺收藏状态
     */
    fun setShopCollectViewState(collectState: Boolean) {
        // Does nothing until invalidateFrame has built the header.
        mHeaderWidget?.setShopCollectViewState(collectState)
    }

}
