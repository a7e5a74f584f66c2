/*
 * Runs paged search requests for the result list and reports each outcome as a status code plus
 * items through one LiveData. performRefresh stores the word and asks for page 0, and
 * performLoadMore asks for the next page; both go through request, which cancels any request still
 * running so only the latest one can post a result. Callers set the sort and filter fields, and
 * createDataFlow reads them at request time. createDataFlow picks the repository from the bound
 * PagerDisplayModel, so bindPagerDisplayModel must be called before any request, header count or
 * stat call, or the lateinit field throws.
 */
package com.lanrito.bantang.search.viewmodel.list

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.ex.sdk.android.frame.rx.observer.BaseObserver
import com.lanrito.bantang.baselib.stat.StatSearchParmas
import com.lanrito.bantang.search.bean.filter.PriceRange
import com.lanrito.bantang.search.model.common.PagerDisplayModel
import com.lanrito.bantang.search.model.list.content.MainSearchListModel
import com.lanrito.bantang.search.model.list.content.SearchListStatusModel
import com.lanrito.bantang.search.repo.SearchIngredientListRepo
import com.lanrito.bantang.search.repo.SearchPriceListRepo
import com.lanrito.bantang.search.variable.SearchSort
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 搜索结果列表：当前搜索词、排序与筛选条件，按页请求（比价格tab或查成分tab的仓库）
 */
class SearchListViewModel : ViewModel() {

    /**
     * Status codes carried by SearchListStatusModel: the first three describe page 0 and the last
     * three a later page.
     */
    companion object {
        const val STATUS_REFRESH = 1
        const val STATUS_EMPTY = 2
        const val STATUS_FAILURE = 3
        const val STATUS_MORE = 4
        const val STATUS_MORE_NONE = 5
        const val STATUS_MORE_FAILURE = 6
    }

    private lateinit var mPagerDisplayModel: PagerDisplayModel
    private val mPriceListRepo = SearchPriceListRepo()
    private val mIngredientListRepo = SearchIngredientListRepo()
    private val mListLiveData = MediatorLiveData<SearchListStatusModel>()
    private var mDisposable: Disposable? = null

    private var searchWord = ""
    /**
     * Last page that loaded. It moves only on success, so after a failed load-more the next call
     * retries the same page number.
     */
    private var page = 0
    var loading = false
        private set
    var hasMore = false
        private set
    var sort: SearchSort = SearchSort.MIX
    var brandIds: List<Int> = emptyList()
    var cateIds: List<Int> = emptyList()
    var effectIds: List<Int> = emptyList()
    var safetyIds: List<Int> = emptyList()
    var priceRange: PriceRange? = null

    fun bindPagerDisplayModel(pagerDisplayModel: PagerDisplayModel) {
        mPagerDisplayModel = pagerDisplayModel
    }

    fun bindListObserver(): MediatorLiveData<SearchListStatusModel> = mListLiveData

    /** 排序与筛选回到默认 */
    fun resetFilter() {
        sort = SearchSort.MIX
        brandIds = emptyList()
        cateIds = emptyList()
        effectIds = emptyList()
        safetyIds = emptyList()
        priceRange = null
    }

    /**
     * Filters are kept across refreshes, so a new word searches with the current sort and filters
     * unless resetFilter ran first.
     */
    fun performRefresh(word: String) {
        searchWord = word
        request(0)
    }

    fun performLoadMore() {
        // Either guard drops the call: a request is still in flight, or a page already came back
        // empty.
        if (!loading && hasMore) request(page + 1)
    }

    private fun request(requestPage: Int) {
        // Disposing first stops an older response, such as a slow load-more, from overwriting the
        // result of a newer refresh.
        mDisposable?.dispose()
        loading = true
        createDataFlow(requestPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<MainSearchListModel>() {
                    override fun doSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun doNext(t: MainSearchListModel) {
                        loading = false
                        page = requestPage
                        // An empty page is what ends paging. For example, page 3 with 20 items
                        // gives STATUS_MORE and hasMore true, and page 4 with none gives
                        // STATUS_MORE_NONE and hasMore false.
                        hasMore = t.items.isNotEmpty()
                        val status = when {
                            requestPage == 0 && t.items.isEmpty() -> STATUS_EMPTY
                            requestPage == 0 -> STATUS_REFRESH
                            t.items.isEmpty() -> STATUS_MORE_NONE
                            else -> STATUS_MORE
                        }
                        mListLiveData.value = SearchListStatusModel(status, t.items)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loading = false
                        // Failures carry no items. A failure on page 0 gives STATUS_FAILURE, and a
                        // failure on any later page gives STATUS_MORE_FAILURE.
                        mListLiveData.value = SearchListStatusModel(if (requestPage == 0) STATUS_FAILURE else STATUS_MORE_FAILURE)
                    }
                })
    }

    private fun createDataFlow(requestPage: Int): Observable<MainSearchListModel> {
        // Only the price tab's repository takes priceRange; the ingredient tab's repository gets
        // the same arguments without it.
        return if (mPagerDisplayModel.isTabPrice()) {
            mPriceListRepo.createMainSearchListDataFlow(searchWord, sort, requestPage, brandIds, cateIds, effectIds, safetyIds, priceRange)
        } else {
            mIngredientListRepo.createMainSearchListDataFlow(searchWord, sort, requestPage, brandIds, cateIds, effectIds, safetyIds)
        }
    }

    /** 列表顶部标签行的个数（比价格tab） */
    fun getHeaderCount(): Int = if (mPagerDisplayModel.isTabPrice()) mPriceListRepo.offsetPosition else 0

    fun buildStatSearchParams(word: String?, subWords: MutableList<String>): StatSearchParmas {
        // The stat tab value is one-based, so tab index 0 is reported as 1. Empty id lists are
        // left unset rather than sent empty.
        val params = StatSearchParmas(word, subWords, mPagerDisplayModel.getIndex() + 1)
        params.setSortType(sort.sort())
        if (brandIds.isNotEmpty()) params.setBrandIds(brandIds)
        if (cateIds.isNotEmpty()) params.setSubcateIds(cateIds)
        if (effectIds.isNotEmpty()) params.setAllAffects(effectIds)
        if (safetyIds.isNotEmpty()) params.setSafeRisks(safetyIds)
        return params
    }

    fun abortTask() {
        mDisposable?.dispose()
    }

    override fun onCleared() {
        abortTask()
    }
}
