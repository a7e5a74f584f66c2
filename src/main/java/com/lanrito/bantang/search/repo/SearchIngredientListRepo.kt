/*
 * Builds the ingredient search list request and turns its response into a list model for the UI.
 * createMainSearchListDataFlow resets the per-search counters on page 0 and sends a GET with the
 * word, sort, page, a fixed tab_id and a filter string from buildFilterRequestParams. It then
 * chains three maps: SearchMainListMapper turns the bean into a raw model,
 * transportRawDataModelAsUiModel copies its recordCodeList into a MainSearchListModel while
 * counting entries, and a last map passes the model through unchanged. The counters are instance
 * state, so one repo instance spans the pages of one search. Every method first offers its call to
 * changeQuickRedirect and returns that result when PatchProxy reports it supported.
 */
package com.lanrito.bantang.search.repo

import com.ex.sdk.android.network.http.model.HttpMethod
import com.ex.sdk.java.utils.json.JsonParser
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.search.bean.remote.list.SearchMainListBean
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.list.content.MainSearchListModel
import com.lanrito.bantang.search.model.list.content.MainSearchRawDataModel
import com.lanrito.bantang.search.variable.SearchSort
import io.reactivex.Observable
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * 成分搜索列表 Repository
 *
 * ## 端点
 *   GET bantang/search/listByWord/v2
 *
 * 筛选参数：非空的 brand_ids / cate_ids / effect_ids / safety_ids 序列化后作为 filter 参数
 */
class SearchIngredientListRepo {

    /**
     * Shared by all instances: changeQuickRedirect is read at the start of every method and
     * anonymous mapper in this class, and while it is null each body runs as written.
     */
    companion object {
        private const val HORIZONTAL_SCROLL_ITEM_COUNT = 8
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }

    /**
     * 累积计数器：跨页累加，page 为 0 时重置
     */
    private var cachedStandardCount = 0

    /**
     * Grows by one for every recordCodeList entry mapped, summed across pages until the next
     * page-0 call; for example, pages of 10 and 7 entries leave it at 17.
     */
    private var cachedRecordCodeCount = 0  // SearchRecordCodeBean 计数

    /**
     * 请求搜索列表，并将响应转换为 MainSearchListModel
     */
    fun createMainSearchListDataFlow(
            searchWord: String,
            sort: SearchSort,
            page: Int,
            brandIds: List<Int>,
            cateIds: List<Int>,
            effectIds: List<Int>,
            safetyIds: List<Int>
    ): Observable<MainSearchListModel> {
        // When a redirect is installed and PatchProxy reports this signature supported, its result
        // replaces the whole request chain, including the page-0 counter reset below.
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val patchResult = com.meituan.robust.PatchProxy.proxy(
                    arrayOf(
                            searchWord, sort, page, brandIds, cateIds, effectIds, safetyIds),
                    this, patchRedirect, false, 9057,
                    arrayOf(
                            String::class.java, SearchSort::class.java, Int::class.java, List::class.java, List::class.java,
                            List::class.java, List::class.java),
                    Observable::class.java
            )
            if (patchResult.isSupported) return patchResult.result as Observable<MainSearchListModel>
        }
        // 首次加载时重置累积计数器
        if (page == 0) {
            cachedStandardCount = 0
            cachedRecordCodeCount = 0
        }
        // Page is sent as given, so page 0 is the first page, and tab_id is always 2. The filter
        // param is always sent, even when every id list is empty. If the request emits nothing
        // within 15 seconds, the stream ends with a timeout error and none of the maps run.
        return BanTangGeminiRequest()
                .setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/search/listByWord/v2")
                .addParam("word", searchWord)
                .addParam("sort_type", sort.sort())
                .addParam("page", page)
                .addParam("tab_id", 2)
                .addParam("filter",
                        buildFilterRequestParams(brandIds, cateIds, effectIds, safetyIds))
                .enqueue(SearchMainListBean::class.java)
                .timeout(15L, java.util.concurrent.TimeUnit.SECONDS)
                .map(SearchMainListMapper)
                .map(object : io.reactivex.functions.Function<MainSearchRawDataModel, MainSearchListModel> {
                    // Second step: transform hands the raw model to the enclosing repo's
                    // transportRawDataModelAsUiModel, which also advances cachedRecordCodeCount; a
                    // supported patch result here skips that count.
                    override fun apply(source: MainSearchRawDataModel): MainSearchListModel {
                        val patchRedirect2 = changeQuickRedirect
                        if (patchRedirect2 != null) {
                            val patchResult2 = com.meituan.robust.PatchProxy.proxy(
                                    arrayOf(source), this, patchRedirect2, false, 9065,
                                    arrayOf(Any::class.java), Any::class.java
                            )
                            if (patchResult2.isSupported) return patchResult2.result as MainSearchListModel
                        }
                        return this.transform(source)
                    }

                    // Has its own patch hook typed on MainSearchRawDataModel, distinct from the
                    // Any-typed hook in apply, then reaches the enclosing repo through the
                    // labelled this.
                    fun transform(rawData: MainSearchRawDataModel): MainSearchListModel {
                        val patchRedirect3 = changeQuickRedirect
                        if (patchRedirect3 != null) {
                            val patchResult3 = com.meituan.robust.PatchProxy.proxy(
                                    arrayOf(rawData), this, patchRedirect3, false, 9066,
                                    arrayOf(MainSearchRawDataModel::class.java), MainSearchListModel::class.java
                            )
                            if (patchResult3.isSupported) return patchResult3.result as MainSearchListModel
                        }
                        return this@SearchIngredientListRepo.transportRawDataModelAsUiModel(rawData)
                    }
                })
                .map(object : io.reactivex.functions.Function<MainSearchListModel, MainSearchListModel> {
                    // Third step: without a supported patch it emits the same instance it
                    // receives, so subscribers get the model built by
                    // transportRawDataModelAsUiModel.
                    override fun apply(source: MainSearchListModel): MainSearchListModel {
                        val patchRedirect4 = changeQuickRedirect
                        if (patchRedirect4 != null) {
                            val patchResult4 = com.meituan.robust.PatchProxy.proxy(
                                    arrayOf(source), this, patchRedirect4, false, 9067,
                                    arrayOf(Any::class.java), Any::class.java
                            )
                            if (patchResult4.isSupported) return patchResult4.result as MainSearchListModel
                        }
                        return this.identity(source)
                    }

                    // Returns model unchanged; a patch on this hook is the only way this step can
                    // alter the result.
                    fun identity(model: MainSearchListModel): MainSearchListModel {
                        val patchRedirect5 = changeQuickRedirect
                        if (patchRedirect5 != null) {
                            val patchResult5 = com.meituan.robust.PatchProxy.proxy(
                                    arrayOf(model), this, patchRedirect5, false, 9068,
                                    arrayOf(MainSearchListModel::class.java), MainSearchListModel::class.java
                            )
                            if (patchResult5.isSupported) return patchResult5.result as MainSearchListModel
                        }
                        return model
                    }
                })
    }

    /**
     * 将非空的筛选 id 列表放入 Map 并序列化为 filter 参数字符串
     */
    private fun buildFilterRequestParams(
            brandIds: List<Int>,
            cateIds: List<Int>,
            effectIds: List<Int>,
            safetyIds: List<Int>
    ): String {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val patchResult = com.meituan.robust.PatchProxy.proxy(
                    arrayOf(
                            brandIds, cateIds, effectIds, safetyIds), this,
                    patchRedirect, false, 9058,
                    arrayOf(
                            List::class.java, List::class.java, List::class.java, List::class.java),
                    String::class.java
            )
            if (patchResult.isSupported) return patchResult.result as String
        }
        // LinkedHashMap keeps insertion order, so keys serialize as brand, cate, effect, safety,
        // and an empty id list is left out entirely. For example, brandIds [3, 5] with the rest
        // empty gives a map holding only brand_ids to [3, 5]; four empty lists give an empty map.
        val params = LinkedHashMap<String, List<Int>>()
        if (brandIds.isNotEmpty()) params["brand_ids"] = brandIds
        if (cateIds.isNotEmpty()) params["cate_ids"] = cateIds
        if (effectIds.isNotEmpty()) params["effect_ids"] = effectIds
        if (safetyIds.isNotEmpty()) params["safety_ids"] = safetyIds
        // Serialized right away, while the request is being built, so later changes to the
        // caller's lists do not reach this request.
        return JsonParser.toJson(params)
    }

    /**
     * 将 RawDataModel 中的 recordCodeList 收集为 UI Model 集合，并累加计数
     */
    private fun transportRawDataModelAsUiModel(rawData: MainSearchRawDataModel): MainSearchListModel {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null) {
            val patchResult = com.meituan.robust.PatchProxy.proxy(
                    arrayOf(rawData), this, patchRedirect, false, 9059,
                    arrayOf(MainSearchRawDataModel::class.java), MainSearchListModel::class.java
            )
            if (patchResult.isSupported) return patchResult.result as MainSearchListModel
        }
        // Beans are added as BaseSearchModel in response order; an empty recordCodeList yields an
        // empty model and leaves the counter unchanged.
        val allModels = ArrayList<BaseSearchModel>()
        for (bean in rawData.recordCodeList) {
            allModels.add(bean)
            cachedRecordCodeCount++
        }
        // Only record codes go into the result; nothing else from the raw model is copied.
        return MainSearchListModel(allModels)
    }
}
