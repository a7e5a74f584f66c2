/*
 * Keeps an in-memory brand filter list for search and hands it out as RxJava streams.
 * createFilterBrandListDataFlow sends a GET for brand and category options only while the brand
 * cache is empty, fills cachedBrandModelList from the response and emits that same list object;
 * later calls emit the cache without a request. refreshBrandDataFromAllBrandParams marks cached
 * brands selected from the page's selections, keeps selections missing from the cache in
 * extraSelectedModelList, and rewrites the label of the last "more" entry. markDirtyData empties
 * both brand lists so the next call fetches again. Every method and callback first offers its call
 * to PatchProxy.
 */
package com.lanrito.bantang.search.repo

import com.ex.sdk.android.network.http.model.HttpMethod
import com.ex.sdk.util.collection.ListUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.SearchApplicationDelegate
import com.lanrito.bantang.search.bean.remote.list.brand.BrandItemBean
import com.lanrito.bantang.search.bean.remote.list.brand.SearchPartBrandListBean
import com.lanrito.bantang.search.bean.remote.list.category.CategoryItemBean
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemModel
import com.lanrito.bantang.search.model.list.brand.SearchBrandListModel
import com.lanrito.bantang.search.params.AllBrandPageParams
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * State lives in three instance lists that the Rx callbacks below read and write.
 * createFilterBrandListDataFlow emits cachedBrandModelList itself, so later clears or flag changes
 * made through this repo also show up in a list a subscriber already received.
 */
class FilterBrandRepo {

    /** 缓存的品牌列表 Model */
    private val cachedBrandModelList: MutableList<SearchBrandItemModel> = mutableListOf()
    /** 缓存的额外填充 Model（一般是有选中的额外品牌） */
    private val extraSelectedModelList : MutableList<SearchBrandItemModel> = mutableListOf()
    /** 缓存的品类列表 */
    private var cateList: List<CategoryItemBean> = mutableListOf()

    /**
     * 创建过滤品牌列表数据流
     */
    fun createFilterBrandListDataFlow(searchWord: String, tabId: Int) : Observable<List<SearchBrandItemModel>> {
        // When a redirect is installed, PatchProxy.proxy receives the arguments, their classes and
        // the return class; if it reports isSupported, its result is returned and the rest of the
        // body is skipped. The same guard opens every method and callback in this class.
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(searchWord, tabId),
                    this, changeQuickRedirect, false, 8981,
                    arrayOf<Class<*>>(String::class.java, Int::class.java),
                    Observable::class.java)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Observable<List<SearchBrandItemModel>>
            }
        }
        // Dirty only means the brand cache is empty, so a new repo, or one after markDirtyData,
        // goes to the network. A filled cache skips the request even when searchWord or tabId
        // differ from the call that filled it.
        if (isCachedDirty()) {
            // tab_id is sent as one above the caller's tabId, so tabId 0 goes out as 1. Because of
            // observeOn(Schedulers.io()), both map steps run on the io scheduler and write the
            // cache lists from that thread.
            return BanTangGeminiRequest()
                    .setHttpMethod(HttpMethod.GET)
                    .setUrlPath("bantang/search/getOption")
                    .addParam("word", searchWord)
                    .addParam("tab_id", tabId + 1)
                    .enqueue(SearchPartBrandListBean::class.java)
                    .observeOn(Schedulers.io())
                    .map(object : Function<Any, Any> {
                        // Each anonymous operator declares its own changeQuickRedirect, starting
                        // as null, and inside that object it shadows the companion field.
                        var changeQuickRedirect: ChangeQuickRedirect? = null

                        override fun apply(t: Any): Any {
                            if (changeQuickRedirect != null) {
                                val patchProxyResult = PatchProxy.proxy(arrayOf(t),
                                        this, changeQuickRedirect, false, 8985,
                                        arrayOf<Class<*>>(Any::class.java),
                                        Any::class.java)
                                if (patchProxyResult.isSupported) {
                                    return patchProxyResult.result
                                }
                            }
                            return mapBrandList(t as SearchPartBrandListBean)
                        }

                        // Rebuilds the brand cache from the response. It clears the cache, then
                        // appends one model per brand_list entry: a null name becomes an empty
                        // string, a null id becomes 0, and the second argument is always empty. A
                        // null options or brand_list leaves the cache empty.
                        fun mapBrandList(
                                searchPartBrandListBean: SearchPartBrandListBean): MutableList<SearchBrandItemModel> {
                            if (changeQuickRedirect != null) {
                                val patchProxyResult = PatchProxy.proxy(
                                        arrayOf<Any>(searchPartBrandListBean),
                                        this, changeQuickRedirect, false, 8986,
                                        arrayOf<Class<*>>(SearchPartBrandListBean::class.java),
                                        MutableList::class.java)
                                if (patchProxyResult.isSupported) {
                                    return patchProxyResult.result
                                            as MutableList<SearchBrandItemModel>
                                }
                            }
                            cachedBrandModelList.clear()
                            val brandBeanList = searchPartBrandListBean.options?.brand_list
                                    ?: mutableListOf<BrandItemBean>()
                            if (brandBeanList.isNotEmpty()) {
                                brandBeanList.forEach {
                                    val brandItemModel = SearchBrandItemModel(
                                            it.brandName ?: "",
                                            "",
                                            it.brandId ?: 0
                                    )
                                    cachedBrandModelList.add(brandItemModel)
                                }
                            }
                            val cateBeanList = searchPartBrandListBean.options?.cate_list
                                    ?: mutableListOf<CategoryItemBean>()
                            if (cateBeanList.isNotEmpty()) {
                                // cateList is replaced only by a non-empty cate_list. An empty or
                                // missing one keeps the categories from an earlier response.
                                cateList = cateBeanList.toMutableList()
                            }
                            // Returns the cache list object itself, so the value passed downstream
                            // and the repo's state are one list.
                            return cachedBrandModelList
                        }
                    })
                    .onErrorReturnItem(mutableListOf<SearchBrandItemModel>())
                    .map(object : Function<Any, Any> {
                        var changeQuickRedirect: ChangeQuickRedirect? = null

                        // onErrorReturnItem turns a failure upstream into an empty list, and this
                        // step discards whatever arrives in favour of cachedBrandModelList. After
                        // a failed request that cache is still empty, because the request only
                        // runs while it is empty.
                        override fun apply(t: Any): Any {
                            if (changeQuickRedirect != null) {
                                val patchProxyResult = PatchProxy.proxy(arrayOf(t), this, changeQuickRedirect, false, 8987,
                                        arrayOf<Class<*>>(Any::class.java),
                                        Any::class.java)
                                if (patchProxyResult.isSupported) {
                                    return patchProxyResult.result
                                }
                            }
                            return passThrough(t as MutableList<SearchBrandItemModel>)
                        }

                        /** 忽略传入的列表，返回缓存的品牌列表 */
                        fun passThrough(list : MutableList<SearchBrandItemModel>) : MutableList<SearchBrandItemModel> {
                            if (changeQuickRedirect != null) {
                                val patchProxyResult = PatchProxy.proxy(arrayOf(list),
                                        this, changeQuickRedirect, false, 8988,
                                        arrayOf<Class<*>>(MutableList::class.java),
                                        MutableList::class.java)
                                if (patchProxyResult.isSupported) {
                                    return patchProxyResult.result
                                            as MutableList<SearchBrandItemModel>
                                }
                            }
                            return cachedBrandModelList
                        }
                    }) as Observable<List<SearchBrandItemModel>>
        } else {
            // On a cache hit, emits the live cached list right away at subscription, with no
            // request and no scheduler change.
            return Observable.just(cachedBrandModelList)
        }
    }

    /**
     * 检查缓存是否脏了
     */
    private fun isCachedDirty(): Boolean {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(emptyArray(), this,
                    changeQuickRedirect, false, 8982, arrayOf(),
                    Boolean::class.java)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }
        }
        // Only the brand cache decides; extraSelectedModelList and cateList play no part in the
        // check.
        return cachedBrandModelList.isEmpty()
    }

    /**
     * 根据AllBrandPageParams刷新全量品牌列表
     */
    fun refreshBrandDataFromAllBrandParams(allBrandPageParams : AllBrandPageParams) : Observable<SearchBrandListModel> {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(allBrandPageParams),
                    this, changeQuickRedirect, false, 8983,
                    arrayOf<Class<*>>(AllBrandPageParams::class.java),
                    Observable::class.java)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Observable<SearchBrandListModel>
            }
        }
        // Copies the page's selected models into a new list, so markSelected can remove entries
        // without changing allBrandPageParams.selectedModelList. The models inside are the same
        // objects. observeOn then moves the following steps onto the io scheduler.
        return Observable.just(mutableListOf<SearchBrandItemModel>().apply {
            this.addAll(allBrandPageParams.selectedModelList)
        })
                .observeOn(Schedulers.io())
                .doOnNext(object : Consumer<Any> {
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun accept(t: Any) {
                        if (changeQuickRedirect != null) {
                            val patchProxyResult = PatchProxy.proxy(arrayOf(t),
                                    this, changeQuickRedirect, false, 8989,
                                    arrayOf<Class<*>>(Any::class.java),
                                    Void.TYPE)
                            if (patchProxyResult.isSupported) {
                                return
                            }
                        }
                        markSelected(t as MutableList<SearchBrandItemModel>)
                    }

                    // For each cached brand, finds it in the selection list using
                    // SearchBrandItemModel's equality. A hit removes it from the list and sets the
                    // cached brand selected; a miss clears its flag. What is left are selections
                    // with no cached counterpart. Example: cache [A, B, More] and selection [A, X]
                    // give A selected and B and More unselected, leaving [X].
                    fun markSelected(list: MutableList<SearchBrandItemModel>) {
                        if (changeQuickRedirect != null) {
                            val patchProxyResult = PatchProxy.proxy(arrayOf(list),
                                    this, changeQuickRedirect, false, 8990,
                                    arrayOf<Class<*>>(MutableList::class.java),
                                    Void.TYPE)
                            if (patchProxyResult.isSupported) {
                                return
                            }
                        }
                        cachedBrandModelList.forEach { localBrandModel ->
                            val dynamicIndex = list.indexOf(localBrandModel)
                            if (dynamicIndex != -1) {
                                // removeAt drops only the first equal entry, so a brand listed
                                // twice in the selection leaves one copy behind, and that copy is
                                // then treated as an extra.
                                list.removeAt(dynamicIndex)
                                localBrandModel.selected = true
                            } else {
                                localBrandModel.selected = false
                            }
                        }
                    }
                })
                .doOnNext(object : Consumer<Any> {
                    // This second doOnNext relies on the first one having already removed the
                    // matched brands from the same list object, so the two must stay in this
                    // order.
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun accept(t: Any) {
                        if (changeQuickRedirect != null) {
                            val patchProxyResult = PatchProxy.proxy(arrayOf(t),
                                    this, changeQuickRedirect, false, 8991,
                                    arrayOf<Class<*>>(Any::class.java),
                                    Void.TYPE)
                            if (patchProxyResult.isSupported) {
                                return
                            }
                        }
                        updateSpecialMoreOption(t as MutableList<SearchBrandItemModel>)
                    }

                    // Stores the leftover selections, which getLastTimeSelectedExtraBrandItem
                    // returns, and updates the last cached brand. Both branches call
                    // cachedBrandModelList.last(), so the brand cache must be non-empty here:
                    // loaded, and not marked dirty since.
                    fun updateSpecialMoreOption(list : MutableList<SearchBrandItemModel>) {
                        if (changeQuickRedirect != null) {
                            val patchProxyResult = PatchProxy.proxy(arrayOf(list),
                                    this, changeQuickRedirect, false, 8992,
                                    arrayOf<Class<*>>(MutableList::class.java),
                                    Void.TYPE)
                            if (patchProxyResult.isSupported) {
                                return
                            }
                        }
                        // The fixed label comes from the app's string resources through
                        // SearchApplicationDelegate's application.
                        val moreFixedText = SearchApplicationDelegate.getApplication().getString(R.string.bantang_search_more_brand_fixed_text)
                        // Cleared on every call, so extras from an earlier refresh do not survive
                        // a refresh that has none.
                        extraSelectedModelList.clear()
                        if (list.isNotEmpty()) {
                            extraSelectedModelList.addAll(list)
                            val lastModel = cachedBrandModelList.last()
                            // Only a last entry flagged specialMoreOption is relabelled and
                            // selected. Otherwise the extras are stored, but the last brand keeps
                            // the flag markSelected gave it.
                            if (lastModel.specialMoreOption) {
                                // The label is the fixed text, then "(", then the Chinese names of
                                // at most the first three extras with no separator, then "...)".
                                // Example: extras X and Y give fixed text + "(XY...)"; with four
                                // extras only the first three names appear.
                                val displayName = StringBuilder(moreFixedText).apply {
                                    this.append("(")
                                    for (index in 0 until 3) {
                                        // Each read is guarded by ListUtil.checkIndex, and the
                                        // loop stops at the first index it rejects, so fewer than
                                        // three extras just give a shorter run of names.
                                        if (ListUtil.checkIndex(extraSelectedModelList, index))
                                            this.append(extraSelectedModelList[index].brandNameChinese)
                                        else
                                            break
                                    }
                                    this.append("...)")
                                }.toString()
                                lastModel.brandNameChinese = displayName
                                lastModel.selected = true
                            }
                        } else {
                            // With no extras, the last entry is deselected whatever markSelected
                            // set. A special entry also gets its plain fixed label back, which
                            // replaces any name list added by an earlier refresh.
                            cachedBrandModelList.last().also {
                                it.selected = false
                                if (it.specialMoreOption)
                                    it.brandNameChinese = moreFixedText
                            }
                        }
                    }
                })
                .map(object : Function<Any, Any> {
                    var changeQuickRedirect: ChangeQuickRedirect? = null

                    override fun apply(t: Any): Any {
                        if (changeQuickRedirect != null) {
                            val patchProxyResult = PatchProxy.proxy(arrayOf(t),
                                    this, changeQuickRedirect, false, 8993,
                                    arrayOf<Class<*>>(Any::class.java),
                                    Any::class.java)
                            if (patchProxyResult.isSupported) {
                                return patchProxyResult.result
                            }
                        }
                        return toAllBrandListModel(t as MutableList<SearchBrandItemModel>)
                    }

                    // Wraps cachedBrandModelList, not the incoming leftover list, so subscribers
                    // get the whole brand list with its updated selection flags.
                    fun toAllBrandListModel(list: MutableList<SearchBrandItemModel>): SearchBrandListModel {
                        if (changeQuickRedirect != null) {
                            val patchProxyResult = PatchProxy.proxy(arrayOf(list),
                                    this, changeQuickRedirect, false, 8994,
                                    arrayOf<Class<*>>(MutableList::class.java),
                                    SearchBrandListModel::class.java)
                            if (patchProxyResult.isSupported) {
                                return patchProxyResult.result as SearchBrandListModel
                            }
                        }
                        return SearchBrandListModel(cachedBrandModelList)
                    }
                }) as Observable<SearchBrandListModel>
    }

    /**
     * 获取上次调用 [refreshBrandDataFromAllBrandParams] 后额外选中的品牌
     */
    fun getLastTimeSelectedExtraBrandItem() : MutableList<SearchBrandItemModel>
            = extraSelectedModelList

    /**
     * 标记脏了
     */
    fun markDirtyData() {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(emptyArray(), this,
                    changeQuickRedirect, false, 8984, arrayOf(),
                    Void.TYPE)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        // Emptying the brand cache makes isCachedDirty true, so the next
        // createFilterBrandListDataFlow sends a request again. cateList keeps its last value.
        cachedBrandModelList.clear()
        extraSelectedModelList.clear()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
