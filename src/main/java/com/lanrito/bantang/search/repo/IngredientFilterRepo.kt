/*
 * Builds the ingredient filter list for search and requests it with a GET only while the in-memory
 * cache is empty. The response is flattened into cachedIngredientModelList: a header row plus its
 * items for the effect group, then the same for the risk group. The chain then emits that cache,
 * and IngredientFilterListMapper wraps it in a SearchIngredientFilterModel. Later calls wrap the
 * cached list directly, until markDirtyData clears it. Each method and callback first offers its
 * call to PatchProxy.
 */
package com.lanrito.bantang.search.repo

import com.ex.sdk.android.network.http.model.HttpMethod
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.search.bean.remote.list.ingredient.SearchIngredientBean
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.common.PagerDisplayModel
import com.lanrito.bantang.search.model.list.ingredientfilter.SearchIngredientFilterHeadModel
import com.lanrito.bantang.search.model.list.ingredientfilter.SearchIngredientFilterItemModel
import com.lanrito.bantang.search.model.list.ingredientfilter.SearchIngredientFilterModel
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 成分过滤Repo
 */
class IngredientFilterRepo {

    /**
     * Holds header and item rows in display order. Being empty is the only thing that triggers a
     * new request.
     */
    private val cachedIngredientModelList = mutableListOf<BaseSearchModel>()

    /**
     * 检查缓存是否脏了
     */
    private fun isCachedDirty() : Boolean {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(emptyArray(), this,
                    changeQuickRedirect, false, 8995, arrayOf(),
                    Boolean::class.java)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }
        }
        return cachedIngredientModelList.isEmpty()
    }

    /**
     * 创建成分过滤列表数据流，缓存为空时请求网络，否则直接使用缓存
     */
    fun createIngredientFilterListDataFlow(
            pagerDisplayModel: PagerDisplayModel
    ): Observable<SearchIngredientFilterModel> {
        // If the redirect exists and PatchProxy reports isSupported, its result replaces the whole
        // method. The same guard opens every method and callback in this file.
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf(pagerDisplayModel),
                    this, changeQuickRedirect, false, 8996,
                    arrayOf<Class<*>>(PagerDisplayModel::class.java),
                    Observable::class.java)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Observable<SearchIngredientFilterModel>
            }
        }
        // pagerDisplayModel only reaches the PatchProxy arguments; the request and the cache do
        // not use it. No scheduler is set on this chain, so the maps run on whatever thread the
        // request's Observable emits on.
        return if (isCachedDirty()) {
            val ingredientFilterListFlow = BanTangGeminiRequest()
                    .setHttpMethod(HttpMethod.GET)
                    .setUrlPath("bantang/search/getPartList")
                    .enqueue(SearchIngredientBean::class.java)
                    // 操作算子 Chain
                    .map(object : Function<Any, Any> {

                        // Each anonymous operator has its own changeQuickRedirect, starting as
                        // null, which shadows the companion field inside that object.
                        var changeQuickRedirect : ChangeQuickRedirect? = null

                        override fun apply(input: Any): Any {
                            if (changeQuickRedirect != null) {
                                val patchProxyResult = PatchProxy.proxy(arrayOf(input),
                                        this, changeQuickRedirect, false, 9000,
                                        arrayOf<Class<*>>(Any::class.java),
                                        Any::class.java)
                                if (patchProxyResult.isSupported) {
                                    return patchProxyResult.result
                                }
                            }
                            return toIngredientFilterList(input as SearchIngredientBean)
                        }

                        fun toIngredientFilterList(
                                ingredientBean: SearchIngredientBean
                        ): MutableList<BaseSearchModel> {
                            if (changeQuickRedirect != null) {
                                val patchProxyResult = PatchProxy.proxy(
                                        arrayOf(ingredientBean),
                                        this, changeQuickRedirect, false, 9001,
                                        arrayOf<Class<*>>(SearchIngredientBean::class.java),
                                        MutableList::class.java)
                                if (patchProxyResult.isSupported) {
                                    return patchProxyResult.result as MutableList<BaseSearchModel>
                                }
                            }
                            // Clears and rebuilds the cache. A null name becomes an empty string
                            // and a null id becomes 0. A group with no entries adds no header
                            // either. Example: two effects and one risk give five rows: effect
                            // header, two effect items, risk header, one risk item.
                            cachedIngredientModelList.clear()
                            val effectList = ingredientBean.effect ?: emptyList()
                            if (effectList.isNotEmpty()) {
                                cachedIngredientModelList.add(
                                        SearchIngredientFilterHeadModel("含有以下功效成分")
                                )
                                effectList.forEach {
                                    SearchIngredientFilterItemModel(
                                            it.name ?: "", it.id
                                            ?: 0
                                    ).also {
                                        cachedIngredientModelList.add(it)
                                    }
                                }
                            }
                            val riskList = ingredientBean.risk ?: emptyList()
                            if (riskList.isNotEmpty()) {
                                cachedIngredientModelList.add(
                                        SearchIngredientFilterHeadModel("不含以下安全风险成分")
                                )
                                riskList.forEach {
                                    // Risk items pass
                                    // SearchIngredientFilterItemModel.thiRiskFocusValue() as a
                                    // third constructor argument; effect items leave it out.
                                    SearchIngredientFilterItemModel(
                                            it.name ?: "", it.id
                                            ?: 0, SearchIngredientFilterItemModel.thiRiskFocusValue()
                                    ).also {
                                        cachedIngredientModelList.add(it)
                                    }
                                }
                            }
                            // Returns the cache list object itself, so downstream steps and the
                            // repo share one list.
                            return cachedIngredientModelList
                        }
                    })
                    .onErrorReturnItem(mutableListOf<BaseSearchModel>())
                    .map(object : Function<Any, Any> {

                        var changeQuickRedirect : ChangeQuickRedirect? = null

                        // onErrorReturnItem turns a failure into an empty list, and passThrough
                        // drops whatever arrives in favour of the cache. If the request itself
                        // failed, that cache is still empty, because the request only runs while
                        // the cache is empty.
                        override fun apply(input: Any): Any {
                            if (changeQuickRedirect != null) {
                                val patchProxyResult = PatchProxy.proxy(arrayOf(input),
                                        this, changeQuickRedirect, false, 9002,
                                        arrayOf<Class<*>>(Any::class.java),
                                        Any::class.java)
                                if (patchProxyResult.isSupported) {
                                    return patchProxyResult.result
                                }
                            }
                           return passThrough(input as MutableList<BaseSearchModel>)
                        }

                        /** 忽略传入的列表，返回缓存的成分列表 */
                        fun passThrough(list : MutableList<BaseSearchModel>)
                                : MutableList<BaseSearchModel> {
                            if (changeQuickRedirect != null) {
                                val patchProxyResult = PatchProxy.proxy(arrayOf(list),
                                        this, changeQuickRedirect, false, 9003,
                                        arrayOf<Class<*>>(MutableList::class.java),
                                        MutableList::class.java)
                                if (patchProxyResult.isSupported) {
                                    return patchProxyResult.result as MutableList<BaseSearchModel>
                                }
                            }
                            return cachedIngredientModelList
                        }
                    })
                    // Model to FilterListModel Chain
                    .map(IngredientFilterListMapper) as Observable<SearchIngredientFilterModel>
            ingredientFilterListFlow
        } else {
            // A cache hit wraps the live cached list in a new SearchIngredientFilterModel without
            // a request.
            Observable.just(SearchIngredientFilterModel(cachedIngredientModelList))
        }
    }

    /**
     * 标记脏了
     */
    fun markDirtyData() {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(emptyArray(), this,
                    changeQuickRedirect, false, 8998, arrayOf(),
                    Void.TYPE)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        // Makes isCachedDirty true, so the next createIngredientFilterListDataFlow requests the
        // list again.
        cachedIngredientModelList.clear()
    }

    /** model to filter list model object */
    object IngredientFilterListMapper : Function<Any, Any> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun apply(t: Any): Any {
            if (changeQuickRedirect != null) {
                val patchProxyResult = PatchProxy.proxy(arrayOf(t),
                        this, changeQuickRedirect, false, 9004,
                        arrayOf<Class<*>>(Any::class.java),
                        Any::class.java)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result
                }
            }
            return toFilterListModel(t as MutableList<BaseSearchModel>)
        }

        /**
         * Wraps the list it is given without copying or filtering it; in the chain, that list is
         * the repo's cache.
         */
        fun toFilterListModel(list : MutableList<BaseSearchModel>) : SearchIngredientFilterModel {
            if (changeQuickRedirect != null) {
                val patchProxyResult = PatchProxy.proxy(arrayOf(list),
                        this, changeQuickRedirect, false, 9005,
                        arrayOf<Class<*>>(MutableList::class.java),
                        SearchIngredientFilterModel::class.java)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as SearchIngredientFilterModel
                }
            }
            return SearchIngredientFilterModel(list)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }
}
