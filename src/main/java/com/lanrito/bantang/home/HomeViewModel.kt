/*
 * Loads and assembles the home screen's data and publishes it through LiveData. A frame load
 * starts three requests together (operation slots, the first feed page, and category tabs with the
 * first tab's content), awaits all three, merges them into one ordered list and posts it on the UI
 * thread. Load-more fetches later feed pages, and a tab click fetches a single tab's content. The
 * shared pageNum is reset by each frame load, read when a feed request runs, and incremented after
 * each page that arrives.
 */
package com.lanrito.bantang.home

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.ex.sdk.util.collection.ListUtil
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.lanrito.bantang.baselib.frame.mvvm.BaseViewModel
import com.lanrito.bantang.baselib.frame.mvvm.SingleLiveEvent
import com.lanrito.bantang.home.bean.HomeFeedResult
import com.lanrito.bantang.home.bean.HomeMergeData
import com.lanrito.bantang.home.bean.HomeOperData
import com.lanrito.bantang.home.bean.HomeOperationCateResult
import com.lanrito.bantang.home.bean.HomeRecTitleData
import com.lanrito.bantang.home.bean.HomeStandardBean
import com.lanrito.bantang.home.bean.HomeTabContent
import com.lanrito.bantang.home.util.MatchColorListConverter
import com.lanrito.bantang.home.viewholder.brand.bean.BrandOperData
import kotlinx.coroutines.Deferred

/**
 * [Function]  首页viewmodel
 *
 */
class HomeViewModel : BaseViewModel<HomeModel>() {
    private val homeUILazy = lazy { HomeUIChange() }
    var TAG1 = "HomeViewModel"
    /**
     * Feed page index used by the next list request: 0 after loadFrameData resets it, then raised
     * by one per successful frame load or load-more.
     */
    private var pageNum = 0
    /**
     * Holds the whole merged frame; listLiveData carries only pages from loadMore.
     */
    private val mergeLiveData by lazy { MutableLiveData<HomeMergeData>() }
    private val listLiveData by lazy { MutableLiveData<ArrayList<HomeStandardBean>?>() }
    /**
     * Receives the content fetched by getTabDataByClick, including null when that request returns
     * nothing.
     */
    var tabClickData = MutableLiveData<HomeTabContent?>()

    val homeUI: HomeUIChange
        get() = homeUILazy.value

    override fun initModel(): HomeModel {
        return HomeModel()
    }

    fun getPageNum(): Int {
        return pageNum
    }

    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    fun mergeLiveData(): MutableLiveData<HomeMergeData> {
        return mergeLiveData
    }

    fun listLiveData(): MutableLiveData<ArrayList<HomeStandardBean>?> {
        return listLiveData
    }

    /**
     * 加载首页 运营位+栏目id+banner
     */
    fun loadFrameData(isInit: Boolean) {
        // Reset before the async block starts, so the frame's feed request always asks for page 0.
        pageNum = 0
        if (isInit) {
            uiChange.showLoading.call()
        }
        asyncWith {
            if (DebugLogger.isDebug())
                Log.e(TAG1, "loadFrameData $isInit 开始线程：${Thread.currentThread().name}")
            // All three Deferreds are obtained before any await, so the requests can run
            // concurrently. operRequest and tabIdsAndData are getters that call asyncWith on every
            // read, so each is read once here.
            val oper = operRequest
            val list = getListRequest(false)
            val cate = tabIdsAndData
            // An exception from any await is reported the same way as an empty merged result.
            try {
                val operData = oper.await()
                val listData = list.await()
                val cateData = cate.await()
                val mergeData = mergeHomeData(operData, cateData, listData)
                // After a frame load this moves 0 to 1, so the next loadMore requests page 1.
                pageNum++
                launchUI {
                    if (DebugLogger.isDebug())
                        Log.e(TAG1, "loadFrameData isInit $isInit 结束线程：${Thread.currentThread().name}")
                    // An empty merged list posts nothing to mergeLiveData and only reports the
                    // failed load: the first load as the page's failure view, a refresh as a
                    // toast.
                    if (!ListUtil.isEmpty(mergeData.listData)) {
                        if (isInit)
                            uiChange.hideLoading.call()
                        // Takes the first header operation, or null when there are none, and
                        // attaches it only to a frame that is actually posted.
                        mergeData.headerOper = operData?.heaerOpers?.firstOrNull()
                        mergeLiveData.value = mergeData
                    } else {
                        showFrameFailure(isInit)
                    }
                }
            } catch (e: Exception) {
                if (DebugLogger.isDebug())
                    Log.e(TAG1, "loadFrameData $isInit Exception：$e")
                launchUI {
                    showFrameFailure(isInit)
                }
            }
        }
    }

    /**
     * A failed first load shows the full-page error; a failed refresh only fires showRefreshError,
     * leaving the current content in place.
     */
    private fun showFrameFailure(isInit: Boolean) {
        if (isInit)
            uiChange.showError.call()
        else
            homeUI.showRefreshError.call()
    }

    override fun pullRefresh() {
        loadFrameData(false)
    }

    /**
     * 加载更多 列表数据
     */
    override fun loadMore() {
        if (DebugLogger.isDebug()) {
            Log.e(TAG1, " loadMore" + " 开始线程：" + Thread.currentThread().name)
        }
        asyncWith {
            // When this result is null, nothing is posted and pageNum stays the same, so the next
            // loadMore asks for the same page again.
            val moreListData = getListRequest(true).await()
            launchUI {
                if (DebugLogger.isDebug())
                    Log.e(TAG1, "loadMore 结束线程：${Thread.currentThread().name}")
                moreListData?.let {
                    // Only this page's converted items are posted, not the accumulated list.
                    val convertData = MatchColorListConverter.convertStandardList(it.listData)
                    pageNum++
                    listLiveData.value = convertData
                }
            }
        }
    }

    /**
     * 请求运营配置信息
     */
    private val operRequest: Deferred<HomeOperData?>
        get() = asyncWith {
            val model = this@HomeViewModel.model
            val elementsPostRequestBean = model.getOperRequest()
            // The error callback is empty, so a failure here raises no UI event of its own; the
            // caller sees only the returned value.
            model.requestWithSync(elementsPostRequestBean, HomeOperData::class.java) { }
        }

    /**
     * 请求首页列表数据
     */
    private fun getListRequest(isLoadMore: Boolean): Deferred<HomeFeedResult?> {
        return asyncWith {
            val model = this@HomeViewModel.model
            // pageNum is read when this coroutine body runs, not when getListRequest is called.
            val listRequestBean = model.getListRequest(pageNum)
            model.requestWithSync(listRequestBean, HomeFeedResult::class.java) { e ->
                if (isLoadMore) {
                    launchUI {
                        homeUI.showLoadMoreError.call()
                    }
                }
            }
        }
    }

    /**
     * 请求分类Tab信息
     */
    private val tabIdsAndData: Deferred<HomeOperationCateResult?>
        get() = asyncWith {
            val model = this@HomeViewModel.model
            val tabIdsRequestBean = model.getTabIdsAndData()
            val cateResult = model.requestWithSync(tabIdsRequestBean, HomeOperationCateResult::class.java)
            // 第一个Tab的内容随分类一起加载
            val homeOperationCate = ListUtil.getItem(cateResult?.tab, 0) ?: return@asyncWith cateResult
            // This tab request runs after the category request inside the same coroutine. A
            // missing cateId is sent as an empty string.
            val tabData = getTabData(homeOperationCate.cateId ?: "")
            // A null tab response leaves localHomeStandard null.
            homeOperationCate.localHomeStandard = tabData?.matchColor
            cateResult
        }

    /**
     * 请求Tab内容数据
     *
     * @param tabId Tab的id
     * @return Tab内容数据
     */
    private suspend fun getTabData(tabId: String): HomeTabContent? {
        val model = this.model
        val tabDataRequestBean = this.model.getTabData(tabId)
        return model.requestWithSync(tabDataRequestBean, HomeTabContent::class.java)
    }

    fun getTabDataByClick(tabId: String) {
        asyncWith {
            // A null result is posted as well, so observers receive null as the failure case.
            getTabData(tabId).let {
                launchUI {
                    tabClickData.value = it
                }
            }
        }
    }

    /**
     * 合并首页数据
     */
    private fun mergeHomeData(operData: HomeOperData?, homeOperationCate: HomeOperationCateResult?, standardResult: HomeFeedResult?): HomeMergeData {
        // The merged list is built in this order: operUp, operDown, the brand block, the category
        // tabs, the recommendation title, then the feed items. Each part is added only when it has
        // content.
        val mergeData = HomeMergeData()
        val list = ArrayList<Any>()
        if (operData != null) {
            val operUp = operData.operUp
            if (!operUp.isNullOrEmpty()) {
                val operUpData = HomeOperData()
                operUpData.operUp = operUp
                operUpData.key = "bt_home_slide_grid_opr_up"
                list.add(operUpData)
            }
            val operDown = operData.operDown
            if (!operDown.isNullOrEmpty()) {
                val operDownData = HomeOperData()
                operDownData.operDown = operDown
                operDownData.key = "bt_home_slide_grid_opr_down"
                list.add(operDownData)
            }
            val brandOpers = operData.brandOpers
            // The brand block needs more than four entries. From 5 to 9 entries it is cut to the
            // first 5, and 10 or more are kept whole: 7 gives 5, 12 gives 12, and 4 gives no
            // block.
            if (!brandOpers.isNullOrEmpty() && brandOpers.size > 4) {
                val brandOperData = BrandOperData()
                brandOperData.brandOpers = if (brandOpers.size < 10) brandOpers.subList(0, 5) else brandOpers
                list.add(brandOperData)
            }
        }
        if (homeOperationCate != null) {
            val tab = homeOperationCate.tab
            if (!ListUtil.isEmpty(tab)) {
                list.add(homeOperationCate)
            }
        }
        if (standardResult != null && !standardResult.listData.isNullOrEmpty()) {
            list.add(HomeRecTitleData())
            // Records the index where feed items begin, so it counts the title and everything
            // before it. For example, operUp, the tabs and the title give 3.
            mergeData.insertSize = list.size
            list.addAll(MatchColorListConverter.convertStandardList(standardResult.listData))
        }
        // An empty list leaves listData at its default, which loadFrameData treats as a failed
        // load.
        if (!list.isEmpty()) {
            mergeData.listData = list
        }
        return mergeData
    }

    /**
     * Holds one-shot events specific to the home screen, alongside the base uiChange. It is
     * created lazily the first time homeUI is read.
     */
    inner class HomeUIChange {
        private val showLoadMoreErrorLazy = lazy { SingleLiveEvent<Void>() }
        private val showRefreshErrorLazy = lazy { SingleLiveEvent<Void>() }

        val showLoadMoreError: SingleLiveEvent<Void>
            get() = showLoadMoreErrorLazy.value

        val showRefreshError: SingleLiveEvent<Void>
            get() = showRefreshErrorLazy.value
    }
}
