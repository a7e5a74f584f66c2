/*
 * Runs a multi-colour product detail page with a price-comparison list under it, working with
 * StandardColorDetailModuler for requests and StandardColorDetailActivity as the viewer. The first
 * load fetches the detail by standardId and relationId, marks the first colour as checked and
 * hands the result to the frame callback. It then starts executeFrameCompareList, which waits for
 * a location, resets paging and loads the first page of platform prices. Choosing a platform, a
 * sort or a colour rewrites the shared StandardDetailParams and reloads the list, and
 * executeLoadMoreData reuses those params for the next page. attachViewer must run first because
 * it creates moduler, and injectFrameParams must run before executeLoadFrameData, or the page
 * shows as failed. Each method except injectFrameParams, including those in the anonymous
 * callbacks, first passes the call to PatchProxy.proxy with changeQuickRedirect and returns early
 * when that call reports isSupported.
 */
package com.lanrito.bantang.detail.standard

import com.ex.android.schema.SchemaManager
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.android.device.NetworkUtil
import com.ex.sdk.java.utils.json.JsonParser as JsonHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.api.BanTangHttpTask
import com.lanrito.bantang.baselib.bean.BaseRelationBean
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListPresenter
import com.lanrito.bantang.baselib.frame.mvp.base.DataPagination
import com.lanrito.bantang.baselib.frame.mvp.base.SimpleDataCallback
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpLoadDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpMoreDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpPullDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpPullViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListPresenter
import com.lanrito.bantang.baselib.frame.mvp.intfc.IViewer
import com.lanrito.bantang.baselib.location.amap.LocationUtils
import com.lanrito.bantang.baselib.mgr.ShopCollectManager
import com.lanrito.bantang.baselib.params.StandardDetailParams
import com.lanrito.bantang.baselib.share.ShareHelper
import com.lanrito.bantang.baselib.stat.StatProductFilterParams
import com.lanrito.bantang.baselib.stat.StatStandardParmas
import com.lanrito.bantang.detail.UserProvider
import com.lanrito.bantang.detail.common.bean.PageTips
import com.lanrito.bantang.detail.common.bean.PlatformPrice
import com.lanrito.bantang.detail.common.bean.ProductList
import com.lanrito.bantang.detail.common.bean.ProductPriceList
import com.lanrito.bantang.detail.prefs.DetailPreferences
import com.lanrito.bantang.detail.standard.bean.DetailResult
import com.lanrito.bantang.detailpage.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 类描述：多色款详情内部频道
 */
class StandardColorDetailMvpPresenter : AbstractMvpListPresenter<DetailResult, StandardColorDetailActivity>(),
    IListPresenter<DetailResult, StandardColorDetailActivity> {
    /**
     * Created in attachViewer from the viewer; because it is lateinit, any load started before
     * attachViewer throws UninitializedPropertyAccessException.
     */
    private lateinit var moduler: StandardColorDetailModuler
    /**
     * Relation id sent with every price-list request: set from params on the first load, replaced
     * in executeChangeColor, and sent as an empty string while null.
     */
    var mCurRelationId: String? = null                  // 商品id
    /**
     * Shared, mutable request state: executeFrameCompareList writes the location into it,
     * setPlatform and setPriceSort write the filters, and both price-list calls read all of these
     * back. It stays null until injectFrameParams.
     */
    private var params: StandardDetailParams? = null        // 参数

    /**
     * Taken from the detail response on the first load rather than from params.
     */
    private var standardId: String? = null                          // 详情id
    /**
     * Cached channel list: once it is set and a platform filter is active, bindPlatformPrices puts
     * this same list onto each later response, so the channel bar does not change between reloads;
     * resetCompareListFilter clears it.
     */
    private var platformPrices: List<PlatformPrice>? = null         // 购买渠道列表
    /**
     * The chosen entry of platformPrices; its localSelected flag is cleared when another entry
     * replaces it.
     */
    var mPlatformSelectPrices: PlatformPrice? = null                  // 选中的购买渠道

    /**
     * Relations from the first detail load; they are kept across colour changes and put onto each
     * new DetailResult, so the colour picker always shows the first load's full list.
     */
    private var allColors: ArrayList<BaseRelationBean>? = null      // 所有的颜色列表

    override fun attachViewer(viewer: IViewer<*>) {
        if (PatchProxy.proxy(
                arrayOf<Any>(viewer),
                this,
                changeQuickRedirect,
                false,
                7880,
                arrayOf<Class<*>>(IViewer::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.attachViewer(viewer)
        // Built after super.attachViewer, so getViewer() already returns the viewer that was just
        // attached.
        moduler = StandardColorDetailModuler(getViewer())
    }

    fun injectFrameParams(params: StandardDetailParams?) {
        // Stores the caller's object itself, so later in-place writes (location, platform, sort,
        // relationId) are visible through the caller's reference.
        this.params = params
    }

    /**
     * Example: params with standardId "s1" and relationId "r1" send a detail request for s1/r1
     * with type value 0, where executeChangeColor sends 1. On success the colours are bound, the
     * callback receives a load delegation with an empty item list, and the comparison list starts.
     */
    override fun executeLoadFrameData(
        pagination: DataPagination,
        callback: IDataCallback<MvpLoadDataDelegation<DetailResult>>
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(pagination, callback),
                this,
                changeQuickRedirect,
                false,
                7881,
                arrayOf<Class<*>>(
                    DataPagination::class.java,
                    IDataCallback::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // With no standardId the page shows as failed and the callback is never invoked.
        if (params?.standardId == null) {
            getViewer().showPageFailed()
            return
        }
        mCurRelationId = params?.relationId
        // The !! comes after the null check above, which has already returned when standardId is
        // missing.
        moduler.executeStandardDetail(
            params?.standardId!!, params?.relationId, null, 0,
            object : SimpleDataCallback<DetailResult>() {
                override fun onSectionData(data: DetailResult) {
                    if (PatchProxy.proxy(
                            arrayOf<Any>(data),
                            this,
                            changeQuickRedirect,
                            false,
                            7916,
                            arrayOf<Class<*>>(DetailResult::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    // A response with no standard is handled like a failure, and the callback is
                    // not told.
                    if (data.standard == null) {
                        getViewer().showPageFailed()
                        return
                    }
                    standardId = data.standard?.standardId
                    // Binding comes before the callback, so by the time the data reaches the
                    // viewer each relation carries the standardId and the first one is already
                    // checked.
                    bindDetailResult(data)
                    callback.onSectionData(object : MvpLoadDataDelegation<DetailResult>(data, ArrayList<Any?>()) {
                        // Reports the delegation invalid only when the detail has no standard, the
                        // same condition as the check above.
                        override fun isInvalid(): Boolean {
                            val result = PatchProxy.proxy(
                                arrayOf<Any>(),
                                this,
                                changeQuickRedirect,
                                false,
                                7919,
                                arrayOf<Class<*>>(),
                                Boolean::class.javaPrimitiveType
                            )
                            if (result.isSupported) {
                                return result.result as Boolean
                            }
                            return data.standard == null
                        }
                    })
                    // The comparison list is requested only after the detail has been handed on,
                    // never alongside it.
                    executeFrameCompareList()
                }

                override fun onDataFailure(errCode: Int, errorMsg: String?) {
                    if (PatchProxy.proxy(
                            arrayOf(errCode, errorMsg),
                            this,
                            changeQuickRedirect,
                            false,
                            7918,
                            arrayOf<Class<*>?>(Int::class.javaPrimitiveType, String::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    // Any detail failure shows the failed page, whatever the error code.
                    getViewer().showPageFailed()
                }
            })
    }

    /**
     * Reloads the comparison list from its first page using the current platform, sort and
     * relation. Called after the first detail load, after a colour change and after a platform is
     * picked.
     */
    fun executeFrameCompareList() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                7882,
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Everything below runs inside the location callback, so no price request is sent until a
        // location result arrives.
        LocationUtils.requestLocation4Detail(getViewer(), object : LocationUtils.LocationListener {
            override fun onLocationInfo(city: String?, province: String?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(city, province),
                        this,
                        changeQuickRedirect,
                        false,
                        7912,
                        arrayOf<Class<*>?>(String::class.java, String::class.java),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                // A missing city or province falls back to "北京", so with params present the !!
                // reads of toProvince and toCity below get a value.
                params?.toCity = city ?: "北京"
                params?.toProvince = province ?: "北京"
                // Paging goes back to the start because the filters or the relation may have
                // changed, so getStartPage() asks for the first page again.
                resetPagination()
                // The disposable is bound to the lifecycle below, so the request is dropped when
                // the getViewer() goes away.
                val disposable = moduler.executePriceList(
                    params?.standardId ?: "", mCurRelationId ?: "", params?.platform ?: "", params?.priceSort ?: "",
                    params?.toProvince!!, params?.toCity!!, getStartPage(), getPageSize(),
                    object : SimpleDataCallback<ProductPriceList>() {
                        override fun onSectionData(data: ProductPriceList) {
                            if (PatchProxy.proxy(
                                    arrayOf<Any>(data),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    7913,
                                    arrayOf<Class<*>>(ProductPriceList::class.java),
                                    Void.TYPE
                                ).isSupported
                            ) {
                                return
                            }

                            // 1. price渠道绑定
                            bindPlatformPrices(data, params?.platform.isNullOrEmpty())

                            // 2.首次状态
                            val couponList = data.couponList as MutableList<ProductList>
                            // Only the first row gets localShowFavTips, and only while the
                            // showCollectTips preference is on; an empty list gets no flag.
                            if (DetailPreferences.get().showCollectTips) {
                                if (couponList.isNotEmpty() == true) {
                                    couponList.first().localShowFavTips = true
                                }
                            }
                            // The channel bar is refreshed before the rows, from the cache that
                            // bindPlatformPrices just set or kept.
                            getViewer().showPlatformPrices(platformPrices)
                            // 3. 加载列表数据
                            if (couponList.isEmpty()) {
                                invalidatePullRefresh(object :
                                    MvpPullDataDelegation<DetailResult>(
                                        null,
                                        listOf(PageTips("暂无购买渠道", false))
                                    ) {})
                                getViewer().showCompareListEmpty()
                                getViewer().setLoadMoreEnable(false)
                            } else {
                                invalidatePullRefresh(object :
                                    MvpPullDataDelegation<DetailResult>(mData, couponList) {})
                            }
                        }

                        // Failure still shows any channel list cached earlier, replaces the rows
                        // with a PageTips "数据获取失败，点击重试" entry (flag true, where the empty case
                        // passes false) and switches off load-more.
                        override fun onDataFailure(errCode: Int, errorMsg: String?) {
                            if (PatchProxy.proxy(
                                    arrayOf(errCode, errorMsg),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    7915,
                                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType, String::class.java),
                                    Void.TYPE
                                ).isSupported
                            ) {
                                return
                            }
                            // The base handling runs before the list is replaced.
                            super.onDataFailure(errCode, errorMsg)

                            // 1. price渠道绑定
                            getViewer().showPlatformPrices(platformPrices)

                            // 2. 更新列表
                            invalidatePullRefresh(object :
                                MvpPullDataDelegation<DetailResult>(
                                    null,
                                    listOf(PageTips("数据获取失败，点击重试", true))
                                ) {})
                            getViewer().setLoadMoreEnable(false)
                        }
                    })
                bindDisposeToLifecycle(disposable)
            }
        })
    }

    /**
     * Requests the next page with the same relation, filters and location as the last first-page
     * load. toProvince and toCity must already have been set by executeFrameCompareList, because
     * both are read with !!.
     */
    public override fun executeLoadMoreData(
        pagination: DataPagination,
        callback: IDataCallback<MvpMoreDataDelegation<DetailResult>>
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(pagination, callback),
                this,
                changeQuickRedirect,
                false,
                7883,
                arrayOf<Class<*>>(
                    DataPagination::class.java,
                    IDataCallback::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // With no network only a toast is shown; the request is still sent, and its result or
        // failure still reaches the callback.
        if (NetworkUtil.isNetworkUnavailable(getViewer())) {
            ToastUtil.show(getViewer(), R.string.toast_network_none)
        }

        moduler.executePriceList(
            params?.standardId ?: "", mCurRelationId ?: "", params?.platform ?: "", params?.priceSort ?: "",
            params?.toProvince!!, params?.toCity!!, getNextPage(), getPageSize(),
            object : SimpleDataCallback<ProductPriceList>() {
                override fun onSectionData(data: ProductPriceList) {
                    if (PatchProxy.proxy(
                            arrayOf<Any>(data),
                            this,
                            changeQuickRedirect,
                            false,
                            7920,
                            arrayOf<Class<*>>(ProductPriceList::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    // The new rows go to the callback as a more-data delegation together with the
                    // current mData.
                    callback.onSectionData(
                        MvpMoreDataDelegation(mData, data.couponList)
                    )
                }

                override fun onDataFailure(errCode: Int, errorMsg: String?) {
                    if (PatchProxy.proxy(
                            arrayOf(errCode, errorMsg),
                            this,
                            changeQuickRedirect,
                            false,
                            7922,
                            arrayOf<Class<*>?>(Int::class.javaPrimitiveType, String::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    super.onDataFailure(errCode, errorMsg)
                    // The callback always gets -1 and an empty message, not the original error
                    // code and text.
                    callback.onDataFailure(-1, "")
                }
            })
    }

    /**
     * 更新选中"购买渠道"
     */
    fun setSelectPlatformPrice(platformPrice: PlatformPrice) {
        if (PatchProxy.proxy(
                arrayOf<Any>(platformPrice),
                this,
                changeQuickRedirect,
                false,
                7884,
                arrayOf<Class<*>>(PlatformPrice::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Clears the flag on the old selection before replacing it; the new entry's own flag is
        // not set here.
        mPlatformSelectPrices?.localSelected = false
        mPlatformSelectPrices = platformPrice
        // Setting a platform makes the filter non-empty, so on the reload below bindPlatformPrices
        // keeps the cached channel list rather than taking the new response's list.
        setPlatform(platformPrice.value)
        // Picking a channel always reloads the list from page one.
        executeFrameCompareList()
    }

    private fun setPlatform(value: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(value),
                this,
                changeQuickRedirect,
                false,
                7885,
                arrayOf<Class<*>>(String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Only updates params; no request is made here.
        params?.platform = value
    }

    fun setPriceSort(selected: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(selected),
                this,
                changeQuickRedirect,
                false,
                7886,
                arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // true stores "asc"; false stores an empty string, not null. Nothing is reloaded here.
        params?.priceSort = if (selected) "asc" else ""
    }

    /**
     * 绑定购买渠道
     */
    private fun bindPlatformPrices(productPrices: ProductPriceList, allPlatform: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(productPrices, allPlatform),
                this,
                changeQuickRedirect,
                false,
                7887,
                arrayOf<Class<*>?>(
                    ProductPriceList::class.java,
                    Boolean::class.javaPrimitiveType
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        // 根据是否有选择渠道决定
        if (platformPrices != null && !allPlatform) {
            productPrices.platformPrice = platformPrices!!
        } else {
            // An empty or null response list with no filter leaves the cache and the selection as
            // they were.
            if (productPrices.platformPrice.isNullOrEmpty().not()) {
                val platformPrice = productPrices.platformPrice?.first()
                platformPrice?.localSelected = true
                platformPrices = productPrices.platformPrice
                mPlatformSelectPrices = platformPrice
            }
        }
    }

    /**
     * 恢复比价列表过滤排序项
     */
    fun resetCompareListFilter() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                7888,
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Clears the cache, the selection and the filters, so the next list load takes its
        // channels from the response and starts with the first one.
        platformPrices = null
        mPlatformSelectPrices = null
        params?.platform = null
        params?.priceSort = null
        // priceSort ends up as "", not null, because setPriceSort(false) runs after the null
        // assignment. Nothing is reloaded here; the viewer only resets its filter controls.
        setPriceSort(false)
        getViewer().resetFilterView()
    }

    /**
     * 绑定详情数据
     */
    private fun bindDetailResult(result: DetailResult) {
        if (PatchProxy.proxy(
                arrayOf<Any>(result),
                this,
                changeQuickRedirect,
                false,
                7889,
                arrayOf<Class<*>>(DetailResult::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        // Each relation is stamped with the detail's standardId; a null or empty relations list is
        // skipped.
        allColors = result.standard?.relations
        if (allColors?.isNotEmpty() == true) {
            for (item in allColors!!) {
                item.localStandardId = result.standard?.standardId
            }
        }
        //第1个相关商品默认选中
        allColors?.getOrNull(0)?.localChecked = true

    }

    /**
     * 更改其它颜色款式的详情
     */
    fun executeChangeColor(relationId: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(relationId),
                this,
                changeQuickRedirect,
                false,
                7890,
                arrayOf<Class<*>>(String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Choosing the colour that is already shown does nothing.
        if (relationId == mData?.standard?.relationId) {
            return
        }
        // Uses the standardId of the detail on screen (mData) rather than params, and sends type
        // value 1 where the first load sends 0.
        moduler.executeStandardDetail(mData?.standard?.standardId ?: "", relationId, null, 1,
            object : SimpleDataCallback<DetailResult>() {
                override fun onSectionData(data: DetailResult) {
                    if (PatchProxy.proxy(
                            arrayOf<Any>(data),
                            this,
                            changeQuickRedirect,
                            false,
                            7909,
                            arrayOf<Class<*>>(DetailResult::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    // A response with no standard is dropped silently, and the current state stays
                    // as it was.
                    if (data.standard == null) {
                        return
                    }

                    //选择颜色后，筛选项的平台价格恢复默认，排序选项恢复默认
                    resetCompareListFilter()

                    //通知viewer刷新商品详情
                    mCurRelationId = relationId
                    params?.relationId = relationId
                    mData = data
                    // The new response's relations are replaced by the list from the first load,
                    // and the check flags then move to the chosen colour. Example: with colours
                    // r1, r2 and r3 and r2 chosen, the flags become false, true, false.
                    data.standard?.relations = allColors
                    allColors?.let {
                        for (relationBean in it) {
                            relationBean.localChecked = relationBean.relationId == relationId
                        }
                    }
                    // The detail is pushed to the viewer as a pull delegation with an empty item
                    // list; the price list is then reloaded separately.
                    val pull = MvpPullViewerDelegation(data, ArrayList<Any?>())
                    getViewer().refreshDetail(pull)

                    //刷新比价列表
                    executeFrameCompareList()
                }

                override fun onDataFailure(errCode: Int, errorMsg: String?) {
                    if (PatchProxy.proxy(
                            arrayOf(errCode, errorMsg),
                            this,
                            changeQuickRedirect,
                            false,
                            7911,
                            arrayOf<Class<*>?>(Int::class.javaPrimitiveType, String::class.java),
                            Void.TYPE
                        ).isSupported
                    ) {
                        return
                    }
                    // Every failure shows the no-network toast, whatever the error code.
                    ToastUtil.show(getViewer(), R.string.toast_network_none)
                }
            })
    }

    /* 分享 */
    fun onShareClick() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                7891,
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Builds the share content from mData.shareMsg; a missing mData or shareMsg gives null
        // fields, which are passed straight to ShareHelper, and the last argument is always an
        // empty string.
        val shareInfo = ShareHelper.createShareContent(
            mData?.shareMsg?.title,
            mData?.shareMsg?.desc,
            mData?.shareMsg?.url,
            mData?.shareMsg?.pic,
            ""
        )
        shareInfo.channels = ShareHelper.getDefaultChannels()
        getViewer().showShareDialog(shareInfo)
    }

    /**
     *  收藏
     */
    fun onFavClick() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                7892,
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // toggleCollect runs only from loginPass, that is, once the login check reports a
        // logged-in user.
        UserProvider().checkLogin(object : UserProvider.OnCheckLoginListener {
            override fun loginPass() {
                if (PatchProxy.proxy(
                        arrayOf<Any>(),
                        this,
                        changeQuickRedirect,
                        false,
                        7923,
                        arrayOf<Class<*>>(),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                toggleCollect()
            }
        }, getViewer(), getViewer().getPingbackPage())
    }

    private fun toggleCollect() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                7893,
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // 1：收藏，2：取消收藏
        val collectFlag: Int = if (mData?.isCollect != null && mData?.isCollect == true) {
            2
        } else {
            1
        }
        val relationId = mData?.standard?.relationId
        // With no relationId nothing is sent and no feedback is shown.
        if (relationId != null) {
            // The request runs on the io scheduler and both results come back on the main thread,
            // where the viewer is updated.
            BanTangHttpTask.getCollectDoRequest(collectFlag, "", relationId)
                .enqueue(String::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(message: String) {
                        if (PatchProxy.proxy(
                                arrayOf<Any>(message),
                                this,
                                changeQuickRedirect,
                                false,
                                7906,
                                arrayOf<Class<*>>(String::class.java),
                                Void.TYPE
                            ).isSupported
                        ) {
                            return
                        }
                        // The local state changes only after the server answers: isCollect becomes
                        // true exactly when a collect (1) was sent, and the viewer and toast
                        // follow the same flag.
                        mData?.isCollect =
                            collectFlag == 1
                        getViewer().setCollectStatus(collectFlag == 1)
                        if (collectFlag == 1) {
                            ToastUtil.show(getViewer(), "已收藏")
                        } else {
                            ToastUtil.show(getViewer(), "已取消收藏")
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        if (PatchProxy.proxy(
                                arrayOf<Any>(throwable),
                                this,
                                changeQuickRedirect,
                                false,
                                7908,
                                arrayOf<Class<*>>(Throwable::class.java),
                                Void.TYPE
                            ).isSupported
                        ) {
                            return
                        }
                        // The error toast is shown only while the getViewer() is still valid. The
                        // success path has no such check.
                        if (getViewer().valid_()) {
                            ToastUtil.show(getViewer(), "系统繁忙，稍后再试")
                        }
                    }
                })
        }
    }

    /**
     * 店铺收藏
     */
    fun executeShopCollectAction(shopInfo: ShopInfo) {
        if (PatchProxy.proxy(
                arrayOf<Any>(shopInfo),
                this,
                changeQuickRedirect,
                false,
                7894,
                arrayOf<Class<*>>(ShopInfo::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // With no network only the toast is shown, and ShopCollectManager is never called.
        if (NetworkUtil.isNetworkUnavailable(getViewer())) {
            ToastUtil.show(getViewer(), R.string.toast_network_none)
            return
        }

        // The collect request itself is left to the shared ShopCollectManager instance.
        ShopCollectManager.instanceLazy.executeShopCollect(shopInfo)
    }

    /**
     * 查看全部评价
     */
    fun onCommentClick() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                7895,
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Missing ids are sent as empty strings. The route gets no pingback page, only an empty
        // pingbackPage entry.
        val standardId = mData?.standard?.standardId ?: ""
        val relationId = mData?.standard?.relationId ?: ""

        SchemaManager.getInstance().proceed(
            SchemaRequest()
                .setUrl("detail/people_reputation")
                .setActivity(getViewer())
                .setPingbackPage(null)
                .addCustormMaps("pingbackPage", "")
                .addCustormMaps("relation_id", relationId)
                .addCustormMaps("standard_id", standardId)
        )

    }

    fun statStandardParmas(): StatStandardParmas {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            7896,
            arrayOf<Class<*>>(),
            StatStandardParmas::class.java
        )
        if (result.isSupported) {
            return result.result as StatStandardParmas
        }
        // The ids come from the detail on screen (mData), so after a colour change they show the
        // new relation.
        val relationId = mData?.standard?.relationId ?: ""
        val standardId = mData?.standard?.standardId ?: ""
        val standardParmas = StatStandardParmas().setStandardId(standardId).setRelationId(
            relationId
        )
        return standardParmas
    }

    /**
     * 爆料建议
     */
    fun onShopSuggest(page: PingbackPage) {
        if (PatchProxy.proxy(
                arrayOf<Any>(page),
                this,
                changeQuickRedirect,
                false,
                7897,
                arrayOf<Class<*>>(PingbackPage::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The suggestion route opens only after the login check passes; the same page is passed to
        // checkLogin as its pingback page.
        UserProvider().checkLogin(object : UserProvider.OnCheckLoginListener {
            override fun loginPass() {
                if (PatchProxy.proxy(
                        arrayOf<Any>(),
                        this,
                        changeQuickRedirect,
                        false,
                        7924,
                        arrayOf<Class<*>>(),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }


                SchemaManager.getInstance().proceed(
                    SchemaRequest()
                        .setUrl("baoliao/home")
                        .setActivity(getViewer())
                        .setPingbackPage(page).addCustormMaps(
                            "pingbackPage",
                            if (page == null) "" else {
                                // 埋点信息转成json传递
                                val map = LinkedHashMap<String, Any?>()
                                map["pos"] = page.pos
                                map["channel"] = page.channel
                                map["entrance"] = page.entrance
                                map["fromStid"] = page.stid
                                map["from_spid"] = page.from_spid
                                map["statCurPage"] = page.statCurPage
                                map["spid"] = page.spid
                                map["pageSpid"] = page.spid
                                map["fromSpmId"] = page.from_spid
                                map["stid"] = page.stid
                                map["statCurModel"] = page.statCurModule
                                map["session"] = page.session
                                map["business"] = page.business
                                map["curPage"] = page.statCurPage
                                JsonHelper.toJson(map)
                            }
                        )
                )


            }
        }, getViewer(), page)
    }

    fun getStatCouponFilterParams(): StatProductFilterParams {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            7898,
            arrayOf<Class<*>>(),
            StatProductFilterParams::class.java
        )
        if (result.isSupported) {
            return result.result as StatProductFilterParams
        }
        // Null params give an empty StatProductFilterParams; otherwise each null field is reported
        // as "", so a null priceSort and one cleared by setPriceSort(false) look the same.
        val statParams = StatProductFilterParams()
        if (params == null) return statParams
        statParams.setToProvince(params!!.toProvince ?: "")
        statParams.setToCity(params!!.toCity ?: "")
        statParams.setPlatformName(if (params!!.platform == null) "" else params!!.platform!!)
        statParams.setPriceSort(if (params!!.priceSort == null) "" else params!!.priceSort!!)
        return statParams
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
