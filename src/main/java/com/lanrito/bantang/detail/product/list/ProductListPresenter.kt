/*
 * Loads a paged price and coupon list into ProductListFragment, with extra actions for collecting
 * a shop and opening a login-gated route. Pull-to-refresh first waits for a location callback and
 * then requests the start page. Load-more requests the next page straight away. Both paths call
 * ProductListModuler.executePriceListDetail with the view model's current filterParams, and both
 * share one disposable, so each new request cancels the previous one. The platform price list from
 * the first useful response is cached, and its first entry is selected. Later pages reuse that
 * cached list until resetFilter clears it.
 */
package com.lanrito.bantang.detail.product.list

import androidx.fragment.app.FragmentActivity
import com.ex.android.schema.SchemaManager
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.device.NetworkUtil
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.java.utils.json.JsonParser as GsonUtils
import com.lanrito.bantang.baselib.bean.BaseProductBean
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListPresenter
import com.lanrito.bantang.baselib.frame.mvp.base.DataPagination
import com.lanrito.bantang.baselib.frame.mvp.base.SimpleDataCallback
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpMoreDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpPullDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListPresenter
import com.lanrito.bantang.baselib.frame.mvp.intfc.IViewer
import com.lanrito.bantang.baselib.location.amap.LocationUtils
import com.lanrito.bantang.baselib.mgr.ShopCollectManager
import com.lanrito.bantang.detail.UserProvider
import com.lanrito.bantang.detail.common.bean.PlatformPrice
import com.lanrito.bantang.detail.common.bean.ProductList
import com.lanrito.bantang.detail.common.bean.ProductPriceList
import com.lanrito.bantang.detail.prefs.DetailPreferences
import com.lanrito.bantang.detailpage.R
import io.reactivex.disposables.Disposable

/**
 * The filter view model is read again on every request, so filter changes take effect on the next
 * refresh or load-more.
 */
class ProductListPresenter(var productListFilterViewModule: ProductListFilterViewModel) :
    AbstractMvpListPresenter<ProductPriceList, ProductListFragment>(),
    IListPresenter<ProductPriceList, ProductListFragment> {

    /**
     * Null until a response brings a non-empty platform list. Once set, every later response has
     * its platformPrice replaced by this list.
     */
    private var platformPrices: List<PlatformPrice>? = null
    /**
     * Only changed here, by setSelectPlatformPrice, onDataLoaded and resetFilter.
     */
    var mPlatformSelectPrices: PlatformPrice? = null
        private set

    private lateinit var moduler: ProductListModuler
    /**
     * Holds the latest request. It is lateinit, so disposeRequest checks isInitialized before
     * touching it.
     */
    private lateinit var disposable: Disposable

    override fun attachViewer(viewer: IViewer<*>) {
        super.attachViewer(viewer)
        // The moduler only exists after attachViewer. Requesting data before this would fail on
        // the uninitialized lateinit property.
        moduler = ProductListModuler()
    }

    override fun executePullFrameData(
        pagination: DataPagination,
        callback: IDataCallback<MvpPullDataDelegation<ProductPriceList>>
    ) {
        // When offline, a toast is shown and failure is reported with code -1 and an empty
        // message. No request is made.
        if (NetworkUtil.isNetworkUnavailable(getViewer().context)) {
            ToastUtil.showToast(getViewer().requireContext(), R.string.toast_network_none)
            callback.onDataFailure(-1, "")
            return
        }
        // With no activity attached, no request is made and the callback is not called.
        getViewer().activity?.let {
            LocationUtils.requestLocation4Detail(it, object : LocationUtils.LocationListener {
                // The coordinates are not passed to the request here. This callback only starts
                // it.
                override fun onLocationInfo(longitude: String?, latitude: String?) {
                    // Cancels any earlier request before the disposable is replaced, so only the
                    // latest response reaches the callback.
                    disposeRequest()
                    disposable = moduler.executePriceListDetail(getStartPage(),
                        pagination.pageSize,
                        productListFilterViewModule.filterParams,
                        object : SimpleDataCallback<ProductPriceList>() {
                            override fun onSectionData(data: ProductPriceList) {
                                // Runs before the callback, so the cached platform list and the
                                // viewer's platform params are in place before the list is shown.
                                onDataLoaded(data)
                                // The same list object is flagged and then handed on, so the flag
                                // set below shows up in the delivered items.
                                val couponList = data.couponList as MutableList<ProductList>
                                // Flags the first item so the list shows the favourite tip
                                if (DetailPreferences.get().showCollectTips) {
                                    // Only the first item is flagged, and only when the list has
                                    // items.
                                    couponList.takeIf { it.isNotEmpty() }?.let {
                                        it[0].localShowFavTips = true
                                    }
                                }
                                callback.onSectionData(PullDataCallback(data, couponList))
                            }

                            override fun onDataFailure(retCode: Int, retMessage: String?) {
                                // Every failure reaches the caller as -1 with an empty message,
                                // whatever the original code was.
                                super.onDataFailure(retCode, retMessage)
                                callback.onDataFailure(-1, "")
                            }
                        }
                    )
                }

            })
        }
    }

    override fun executeLoadMoreData(
        pagination: DataPagination,
        callback: IDataCallback<MvpMoreDataDelegation<ProductPriceList>>
    ) {
        // Unlike the refresh path, being offline only shows the toast, and the request below is
        // still made.
        if (NetworkUtil.isNetworkUnavailable(getViewer().context)) {
            ToastUtil.showToast(getViewer().requireContext(), R.string.toast_network_none)
        }
        // This also cancels a pending refresh, so a load-more started during a refresh replaces
        // it.
        disposeRequest()
        disposable = moduler.executePriceListDetail(
            getNextPage(),
            pagination.pageSize,
            productListFilterViewModule.filterParams,
            LoadMoreCallback(callback)
        )
    }

    private fun disposeRequest() {
        if (this::disposable.isInitialized && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    override fun onDestroy() {
        // Cancelling here stops an in-flight request from delivering into a destroyed getViewer().
        disposeRequest()
    }

    fun onShopSuggest(page: PingbackPage) {
        // A new UserProvider is created on each call and is also given to the listener.
        val userProvider = UserProvider()
        getViewer().activity?.also {
            userProvider.checkLogin(
                LoginSuggestListener(
                    it,
                    userProvider,
                    page
                ), it, page
            )
        }
    }

    fun executeShopCollectAction(shopInfo: ShopInfo) {
        if (NetworkUtil.isNetworkUnavailable(getViewer().context)) {
            ToastUtil.showToast(getViewer().requireContext(), R.string.toast_network_none)
            return
        }
        // Collecting is handed to the shared lazily created ShopCollectManager instance.
        ShopCollectManager.instanceLazy
            .executeShopCollect(shopInfo)
    }

    fun setSelectPlatformPrice(platformPrice: PlatformPrice) {
        // Only the previous entry's localSelected flag is cleared. The new entry's flag is not set
        // here.
        if (mPlatformSelectPrices != null) {
            mPlatformSelectPrices!!.localSelected = false
        }
        mPlatformSelectPrices = platformPrice
    }

    fun resetFilter() {
        // With both cleared, the next response is treated as the first one: it is cached again and
        // its first entry is selected.
        platformPrices = null
        mPlatformSelectPrices = null
    }

    // Keeps the first received platform list for later pages and selects its first entry
    private fun onDataLoaded(productPriceList: ProductPriceList) {
        // Example: page 1 returns [A, B], so the list is cached, A is selected and the viewer is
        // told. Page 2 returns [C], which is replaced by [A, B], and the viewer is not called
        // again.
        if (platformPrices != null) {
            productPriceList.platformPrice = platformPrices
            return
        }
        val platformPrice = productPriceList.platformPrice
        // A null or empty list leaves the cache null, so a later response can still fill it.
        if (platformPrice.isNullOrEmpty()) {
            return
        }
        var item = productPriceList.platformPrice?.get(0)
        platformPrices = productPriceList.platformPrice
        item?.localSelected = true
        mPlatformSelectPrices = item
        getViewer().setPlatformParams(item)
    }

    class LoginSuggestListener(
        private val activity: FragmentActivity,
        private val provider: UserProvider,
        private val page: PingbackPage?
    ) :
        UserProvider.OnCheckLoginListener {
        /**
         * Opens the "baoliao/home" route with an extra "pingbackPage" value. It holds a JSON map
         * of the page's fields, or an empty string when page is null. Some keys share a source
         * field, such as stid and fromStid, or spid and pageSpid.
         */
        override fun loginPass() {
            SchemaManager.getInstance().proceed(
                SchemaRequest()
                    .setUrl("baoliao/home")
                    .setActivity(activity)
                    .setPingbackPage(page)
                    .addCustormMaps(
                        "pingbackPage", if (page == null) "" else GsonUtils.toJson(
                            mapOf(
                                "pos" to page.pos,
                                "channel" to page.channel,
                                "entrance" to page.entrance,
                                "fromStid" to page.stid,
                                "from_spid" to page.from_spid,
                                "statCurPage" to page.statCurPage,
                                "spid" to page.spid,
                                "pageSpid" to page.spid,
                                "fromSpmId" to page.from_spid,
                                "stid" to page.stid,
                                "statCurModel" to page.statCurModule,
                                "session" to page.session,
                                "business" to page.business,
                                "curPage" to page.statCurPage
                            )
                        )
                    )
            )
        }
    }

    class LoadMoreCallback(
        private val callback: IDataCallback<MvpMoreDataDelegation<ProductPriceList>>
    ) : SimpleDataCallback<ProductPriceList>() {
        override fun onSectionData(data: ProductPriceList) {
            // Load-more items are handed on as base product beans, and no favourite tip flag is
            // set on them.
            val couponList = data.couponList as MutableList<BaseProductBean>
            callback.onSectionData(MvpMoreDataDelegation(data, couponList))
        }

        override fun onDataFailure(retCode: Int, retMessage: String?) {
            super.onDataFailure(retCode, retMessage)
            callback.onDataFailure(-1, "")
        }
    }

    /**
     * Bundles the response with the list already flagged on refresh, in the form the pull
     * delegation expects.
     */
    private class PullDataCallback(
        list: ProductPriceList,
        private val couponList: MutableList<ProductList>
    ) : MvpPullDataDelegation<ProductPriceList>(list, couponList)
}
