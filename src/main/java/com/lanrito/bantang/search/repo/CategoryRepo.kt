/*
 * Loads category data for a product-list search and caches it in this repo instance. The
 * parent-category list is the cache: while it is empty every flow fetches from the network, and
 * once it is filled every flow replays stored values. createCategoryAllDataFlow zips the options
 * request with the category-list request, and the category mapping fills the cache as a side
 * effect. markDirtyData empties the cache, so the next call refetches both. cateList holds the
 * last options result and is replaced only by a fetch.
 */
package com.lanrito.bantang.search.repo

import com.ex.sdk.android.network.http.model.HttpMethod
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.search.bean.remote.list.brand.SearchPartBrandListBean
import com.lanrito.bantang.search.bean.remote.list.category.CategoryItemBean
import com.lanrito.bantang.search.bean.remote.list.category.SearchCategoryBean
import com.lanrito.bantang.search.model.list.category.SearchCategoryChildModel
import com.lanrito.bantang.search.model.list.category.SearchCategoryModel
import com.lanrito.bantang.search.model.list.category.SearchCategoryParentModel
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * Des: 商品列表 - 分类列表 数据源
 */
class CategoryRepo {
    /**
     * Filled only by the category-list mapping; its emptiness is the sole dirty flag for both
     * flows.
     */
    private val cachedParentCategoryModelList: MutableList<SearchCategoryParentModel<SearchCategoryChildModel>> = ArrayList()
    private var cateList: List<CategoryItemBean> = ArrayList()

    /**
     * Dirty state is read once at call time, so in a dirty pass both inner flows are built as
     * network flows.
     */
    fun createCategoryAllDataFlow(searchWord: String, tabId: Int): Observable<SearchCategoryModel>  {
        return if (isCachedDirty()) {
            // zip emits once both flows have emitted; the category model then takes the options
            // list through transBrandList.
            Observable.zip(createOptionsListDatarFlow(searchWord, tabId), createCategoryListDataFlow(),
                    BiFunction<List<CategoryItemBean>, SearchCategoryModel, SearchCategoryModel> { t1, t2 ->
                        t2.transBrandList(t1)
                    }
            )
        } else {
            // Emits the shared mutable cache without fetching options again.
            Observable.just(SearchCategoryModel(cachedParentCategoryModelList))
        }
    }

    /**
     * When the cache is filled, this returns the stored cateList whatever searchWord and tabId
     * are.
     */
    fun createOptionsListDatarFlow(searchWord: String, tabId: Int): Observable<List<CategoryItemBean>> {
        if (isCachedDirty()) {
            // The tab_id parameter is tabId plus one, so tabId 0 is sent as 1.
            return BanTangGeminiRequest().setHttpMethod(HttpMethod.GET).setUrlPath("bantang/search/getOption")
                    .addParam("word", searchWord)
                    .addParam("tab_id",tabId+1)
                    .enqueue<SearchPartBrandListBean>(SearchPartBrandListBean::class.java)
                    .subscribeOn(Schedulers.io())
                    .map {
                        val bean = it
                        val cateListTemp: List<CategoryItemBean>? = bean.options?.cate_list ?: ArrayList()
                        if (cateListTemp != null && cateListTemp.isNotEmpty()) {
                            // A missing or empty cate_list clears the list stored earlier.
                            cateList = cateListTemp.toList()
                        } else {
                            cateList = ArrayList()
                        }
                        cateList
                    }
                    .onErrorReturn {
                        // Errors from the request or the mapping are replaced by an empty list,
                        // which is also stored in cateList.
                        cateList = ArrayList()
                        cateList
                    }
                    .map {
                        // After an error an empty cateList is emitted, so this stream never
                        // fails.
                        cateList
                    }
        }
        return Observable.just(cateList)
    }

    fun createCategoryListDataFlow(): Observable<SearchCategoryModel> {
        return if (isCachedDirty()) {
            BanTangGeminiRequest().setHttpMethod(HttpMethod.GET).setUrlPath("bantang/search/getCateList")
                    .enqueue<SearchCategoryBean>(SearchCategoryBean::class.java)
                    .map {
                        // Clearing first keeps a refetch from appending to older entries.
                        cachedParentCategoryModelList.clear()
                        // The synthetic entry always comes first, so even a null or empty itemList
                        // leaves one element and the cache then counts as clean.
                        cachedParentCategoryModelList.add(buildVirtualAllSelectedModel())
                        it.itemList?.let {
                            if (it.isNotEmpty()) {
                                it.forEach {
                                    val childList = ArrayList<SearchCategoryChildModel>()
                                    it.children?.let {
                                        if (it.isNotEmpty()) {
                                            it.forEach {
                                                // Missing names become an empty string and missing
                                                // ids become 0; a parent whose children are null or
                                                // empty gets an empty child list.
                                                childList.add(SearchCategoryChildModel(it.cateName
                                                        ?: "", it.cateId
                                                        ?: 0))
                                            }
                                        }
                                    }
                                    cachedParentCategoryModelList.add(SearchCategoryParentModel(it.cateName
                                            ?: "", childList, it.cateId
                                            ?: 0))
                                }
                            }
                        }
                        cachedParentCategoryModelList
                    }
                    .onErrorReturnItem(ArrayList())
                    .map {
                        // Emits the cache rather than the upstream value, so after a request error
                        // the model wraps the still-empty cache and the next call fetches again.
                        cachedParentCategoryModelList
                    }
                    .map {
                        SearchCategoryModel(it)
                    }
        } else {
            Observable.just(SearchCategoryModel(cachedParentCategoryModelList))
        }
    }

    private fun buildVirtualAllSelectedModel(): SearchCategoryParentModel<SearchCategoryChildModel> {
        // Both the parent and its only child are flagged as virtual select-all and preselected.
        return SearchCategoryParentModel("全部", mutableListOf(SearchCategoryChildModel("全部", virtualSelectAll = true, selected = true)), virtualSelectAll = true, selected = true)
    }

    private fun isCachedDirty(): Boolean {
        return cachedParentCategoryModelList.isEmpty()
    }

    /**
     * After this, the next call to any flow sends both requests again.
     */
    fun markDirtyData() {  // 重置数据
        cachedParentCategoryModelList.clear()
    }
}
