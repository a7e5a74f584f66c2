package com.lanrito.bantang.home

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.ex.sdk.util.collection.ListUtil
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.lanrito.bantang.home.bean.HomeFeedResult
import com.lanrito.bantang.home.bean.HomeMergeData
import com.lanrito.bantang.home.bean.HomeStandardBean
import com.lanrito.bantang.home.util.MatchColorListConverter

/**
 * [Function]  首页viewmodel
 *
 */
class HomeViewModel : BaseViewModel() {

    private var pageNum = 1
    private val mergeLiveData by lazy { MutableLiveData<HomeMergeData>() }
    /**
     * Each value holds only the newly loaded page, not the accumulated list.
     */
    private val listLiveData by lazy { MutableLiveData<ArrayList<HomeStandardBean>?>() }

    val homeModel: HomeModel by lazy { getPageModel(HomeModel::class.java) }

    fun getHomeUI(): HomeUI = try {
        homeModel.listRequest.getRequestUi() as HomeUI
    } catch (e: Exception) {
        homeModel.listRequest.getRequestUi() as HomeUI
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
        val scope = launchOnMain {
            if (DebugLogger.isDebug())
                Log.e(logTag, "loadFrameData $isInit 开始线程：${Thread.currentThread().name}")
            // All three requests are started before any await, so they run concurrently; awaiting
            // inside the try lets a failure of any one fall into the catch.
            val oper = getOperRequest()
            val list = getListRequest(false)
            val cate = getTabIdsAndData()
            try {
                val operData = oper.await()
                val listData = list.await()
                val cateData = cate.await()
                val mergeData = mergeHomeData(operData, cateData, listData)
                // The page number advances only after all three results arrived and merged; on an
                // exception it stays unchanged so the same page is asked for again.
                pageNum++
                launchOnMain {
                    if (DebugLogger.isDebug())
                        Log.e(logTag, "loadFrameData isInit $isInit 结束线程：${Thread.currentThread().name}")
                    // An empty merged list posts nothing to mergeLiveData and only triggers an
                    // update of the list request or the UI request.
                    if (!ListUtil.isEmpty(mergeData.listData)) {
                        if (isInit)
                            homeModel.operRequest.load()//主动加载运营位
                        mergeData.headerOper = operData?.heaerOpers?.first()
                        mergeLiveData.value = mergeData
                    } else {
                        if (isInit)
                            homeModel.listRequest.update()
                        else
                            getHomeUI().request.update()
                    }
                }
            } catch (e: Exception) {
                if (DebugLogger.isDebug())
                    Log.e(logTag, "loadFrameData $isInit Exception：$e")
                launchOnMain {
                    if (isInit)
                        homeModel.listRequest.update()
                    else
                        getHomeUI().request.update()
                }
            }
        }
        addJob("loadFrameData", scope)
    }

    /**
     * 加载更多 列表数据
     */
    fun loadMore(moreListData: HomeFeedResult?) {
        val scope = launchOnMain {
            if (DebugLogger.isDebug())
                Log.e(logTag, "loadMore 结束线程：${Thread.currentThread().name}")
            // A null result posts nothing and leaves the page number unchanged.
            moreListData?.let {
                val convertData =
                    MatchColorListConverter.instance.convertStandardList(it!!.listData)
                pageNum++
                listLiveData.value = convertData
            }
        }
        addJob("loadMore", scope)
    }
}
