/*
 * Loads one product detail for the list framework, then handles the buy click and the shop collect
 * toggle. The flow is: injectFrameParams stores the params, attachViewer creates the moduler, and
 * executeLoadFrameData gets the user's location before asking the moduler for the detail with
 * those params. The result is wrapped as a single section with no children. The buy click reads
 * both the stored params and the loaded mData, so it expects a load to have run. onDestroy
 * releases the moduler only if attachViewer ever created it.
 */
package com.lanrito.bantang.detail.page.product.detail

import androidx.fragment.app.FragmentActivity
import com.ex.android.schema.SchemaManager
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.toast.ToastUtil
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListPresenter
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpLoadDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListPresenter
import com.lanrito.bantang.baselib.frame.mvp.intfc.IViewer
import com.lanrito.bantang.baselib.frame.mvp.base.DataPagination
import com.lanrito.bantang.baselib.frame.mvp.base.SimpleDataCallback
import com.lanrito.bantang.baselib.location.amap.LocationUtils
import com.lanrito.bantang.baselib.mgr.ShopCollectManager
import com.lanrito.bantang.baselib.mgr.ShopCollectResult
import com.lanrito.bantang.baselib.track.loginfo.ProductLogInfo
import com.lanrito.bantang.detail.UserProvider
import com.lanrito.bantang.detail.common.bean.DiscountInfo
import com.lanrito.bantang.detail.common.bean.ProductDetail

class ProductDetailPresenter : AbstractMvpListPresenter<ProductDetail, ProductDetailFragment>(), IListPresenter<ProductDetail, ProductDetailFragment> {
    /**
     * Created in attachViewer; any use before that throws, which is why onDestroy checks
     * isInitialized.
     */
    private lateinit var moduler: ProductDetailModuler
    /**
     * Null until injectFrameParams is called; each read falls back to an empty string or null.
     */
    private var mParams: ProductDetailParams? = null

    override fun attachViewer(viewer: IViewer<*>) {
        super.attachViewer(viewer)
        // Each attach replaces the moduler with a fresh instance.
        moduler = ProductDetailModuler()
    }

    override fun executeLoadFrameData(pagination: DataPagination, callback: IDataCallback<MvpLoadDataDelegation<ProductDetail>>) {
        // With no activity, nothing runs and the callback is never called, so the load gets
        // neither data nor failure.
        val activity = getViewer().activity
        activity?.let {
            LocationUtils.requestLocation4Detail(it, object : LocationUtils.LocationListener {
                override fun onLocationInfo(city: String?, province: String?) {
                    // Missing params are sent as empty strings, and a missing province or city
                    // each falls back to the same default city. The skuId is passed through even
                    // when null.
                    moduler.executeProductDetail(mParams?.itemId ?: "", mParams?.platformId ?: "",
                            province ?: "北京", city
                            ?: "北京", mParams?.skuId, object : SimpleDataCallback<ProductDetail>() {
                        override fun onSectionData(data: ProductDetail) {
                            // The detail has no child rows, so an empty list goes along with it.
                            val childs: List<ProductDetail> = ArrayList()
                            callback.onSectionData(object : MvpLoadDataDelegation<ProductDetail>(data, childs) {
                                override fun isInvalid(): Boolean {
                                    return data == null
                                }
                            })
                        }

                        // Failures reach the list callback with status and text unchanged.
                        override fun onDataFailure(status: Int, desc: String?) {
                            callback.onDataFailure(status, desc)
                        }
                    })
                }
            })
        }
    }

    fun injectFrameParams(params: ProductDetailParams?) {
        mParams = params
    }

    /**
     * Statistics rec types come from the productDetailParams argument, while ids, prices and other
     * stat params come from the stored mParams.
     */
    fun onProductBuyClick(productDetailParams: ProductDetailParams?, discount: DiscountInfo.Discount?, useNum: Int, shopIsCollect: Boolean, page: PingbackPage, activity: FragmentActivity?) {
        val userProvider = UserProvider()
        // The login check only starts when the viewer has an activity, and the purchase itself
        // also needs the passed activity to be non-null.
        getViewer().activity?.let {
            userProvider.checkLogin(object : UserProvider.OnCheckLoginListener {
                override fun loginPass() {
                    if (activity != null) {
                        val itemId = mParams?.itemId ?: ""
                        val platformId = mParams?.platformId ?: ""
                        // A null discount gives an empty ticket id and url and a ticket type of 0.
                        val engineTicketId = discount?.id?.toString() ?: ""
                        val engineTicketType = discount?.type ?: 0
                        val engineTicketUrl = discount?.ticketUrl ?: ""
                        // mData is inherited and may still be null if the load has not finished,
                        // so the seller id becomes empty and intv4 becomes 0.
                        val sellerId = mData?.sellerId ?: ""
                        val logInfo = ProductLogInfo().setItemId(itemId)
                            .setPlatformId(platformId)
                            .setIntV4(mData?.intv4 ?: 0)
                            .setOriginPrice(mParams?.originPrice)
                            .setFinalPrice(mParams?.finalPrice)
                            .setTicketId(engineTicketId)
                            .setTicketType(engineTicketType)
                            .setTicketUrl(engineTicketUrl)
                            .setSellerId(sellerId)
                            .setShopLabel(mData?.shopInfo?.shopPlatformName)
                            .setShopIsCollect(shopIsCollect)
                            .setRecordRecType(productDetailParams?.statRecordRecType)
                            .setStandRecType(productDetailParams?.statStandRecType)
                            .setStandardParams(mParams?.statStandardParmas)
                            .setProductParams(mParams?.statProductParmas)
                            .setProductFilterParmas(mParams?.statProductFilterParams)
                            .setSearchParams(mParams?.statSearchParmas)
                            .setPage(page)
                            .toJsonString()
                        // The ticket url is used as the request url, while the path and channel id
                        // are fixed for every buy click.
                        val schemaRequest = SchemaRequest()
                            .setUrl(engineTicketUrl)
                            .setActivity(activity)
                            .setPingbackPage(page)
                            .setPath("/platform/client/track/")
                            .setLogInfo(logInfo)
                            .setChannelId(54630)
                            .setPlatformId(platformId)
                            .setItemId(itemId)
                            .setEngineTicketId(engineTicketId)
                            .setEngineTicketType(engineTicketType)
                            .setSellerId(sellerId)
                            .setUseNum(useNum)
                        // This sets the same discount url again through the ticketUrl property, so
                        // both fields carry it.
                        schemaRequest.ticketUrl = discount?.ticketUrl ?: ""
                        SchemaManager.getInstance().proceed(schemaRequest)
                    }
                }
            }, it, page)
        }
    }

    /**
     * A null shopInfo makes this a no-op, with no toast and no state change.
     */
    fun executeShopCollectAction(shopInfo: ShopInfo?, currentCollectState: Boolean) {
        shopInfo?.let {
            ShopCollectManager.instanceLazy.executeShopCollect(it, object : IDataCallback<ShopCollectResult> {
                override fun onSectionData(data: ShopCollectResult) {
                    // If the page is finishing, the view is not touched and no toast is shown.
                    if (!getViewer().isPageFinishing) {
                        // The new state is the inverse of the state the caller passed in, not a
                        // value read from the result, so the caller must pass the state currently
                        // shown.
                        val collect = !currentCollectState
                        getViewer().setShopCollectViewState(collect)
                        val msg = if (collect) "收藏成功，已收藏店铺可优先比价哦" else "已取消收藏"
                        getViewer().context?.let { ToastUtil.show(it, msg) }
                    }
                }

                // On failure the collect view keeps its state and only a retry toast appears.
                override fun onDataFailure(statusCode: Int, error: String?) {
                    if (!getViewer().isPageFinishing) {
                        getViewer().context?.let { ToastUtil.show(it, "操作失败，请重试") }
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        // The guard covers a destroy that comes before attachViewer, when the lateinit moduler was
        // never assigned.
        if (this::moduler.isInitialized)
            moduler.release()
    }
}
