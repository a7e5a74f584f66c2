/*
 * Builds the price-band main search list as an RxJava stream. It sends a GET with the word, sort,
 * page, a fixed tab id and a JSON filter. It then turns the response bean into a raw model, and
 * the raw model into a list of UI rows. Brand and category tag rows go ahead of the standard
 * items, and offsetPosition counts them across pages. A new search must start at page 0 for that
 * count to restart.
 */
package com.lanrito.bantang.search.repo

import com.ex.sdk.android.network.http.model.HttpMethod
import com.ex.sdk.java.utils.json.JsonParser as JsonUtil
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.search.bean.filter.PriceRange
import com.lanrito.bantang.search.bean.remote.list.SearchMainListBean
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.list.content.MainSearchListModel
import com.lanrito.bantang.search.model.list.content.MainSearchRawDataModel
import com.lanrito.bantang.search.model.list.content.SearchPriceListTagsItemModel
import com.lanrito.bantang.search.variable.SearchSort
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * **FileName:** com.lanrito.bantang.search.repo.SearchPriceListRepo
 *
 * **Description:** 价格带主搜列表数据仓库
 */
class SearchPriceListRepo {

    private var cachedRecordCodeCount = 0
    private var cachedStandardCount = 0
    /**
     * Number of tag rows emitted since the last page-0 request. It is read-only outside this class
     * and grows inside the map step after each response arrives, not when the request is made.
     */
    var offsetPosition = 0
        private set

    /**
     * 创建主搜列表数据流
     */
    fun createMainSearchListDataFlow(searchWord: String,
                                     sort: SearchSort,
                                     page: Int,
                                     brandIds: List<Int>,
                                     cateIds: List<Int>,
                                     effectIds: List<Int>,
                                     safetyIds: List<Int>,
                                     priceRange: PriceRange?): Observable<MainSearchListModel> {
        // Page 0 starts a new search, so the chained assignment sets all three counters back to
        // zero before any rows are counted.
        if (page == 0) {
            offsetPosition = 0
            cachedStandardCount = offsetPosition
            cachedRecordCodeCount = cachedStandardCount
        }

        // The filter ids travel as one JSON string under the filter parameter, not as separate
        // query parameters.
        var filterRequestParams = buildFilterRequestParams(brandIds, cateIds, effectIds, safetyIds, priceRange)
        // The map steps run in order on each emitted response. If nothing arrives within 15
        // seconds, the timeout ends the stream with an error instead of a result.
        return BanTangGeminiRequest().setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/search/listByWord/v2")
                .addParam("word", searchWord)
                .addParam("sort_type", sort.sort())
                .addParam("page", page)
                .addParam("tab_id", 1)
                .addParam("filter", filterRequestParams)
                .enqueue(SearchMainListBean::class.java)
                .timeout(15, TimeUnit.SECONDS)
                .map(MainSearchListMapper)
                .map(this::transportRawDataModelAsUiModel)
                .map(PassThroughMapper)
    }

    /**
     * Only non-empty filters become keys, and the LinkedHashMap keeps them in the order brand,
     * category, effect, safety, price. For example, brandIds [3, 7] with every other list empty
     * and a null price range gives {"brand_ids":[3,7]}.
     */
    private fun buildFilterRequestParams(brandIds: List<Int>, cateIds: List<Int>, effectIds: List<Int>, safetyIds: List<Int>, priceRange: PriceRange?): String {
        val ids = LinkedHashMap<String, Any>()
        if (brandIds.isNotEmpty()) ids["brand_ids"] = brandIds
        if (cateIds.isNotEmpty()) ids["cate_ids"] = cateIds
        if (effectIds.isNotEmpty()) ids["effect_ids"] = effectIds
        if (safetyIds.isNotEmpty()) ids["safety_ids"] = safetyIds
        // A null range compares as null rather than true, so it is skipped. Otherwise the
        // converted range is sent as a one-element list.
        if (priceRange?.isNoEmpyt() == true) ids ["zk_price_ranges"] = listOf(priceRange.checkdataX100())
        return JsonUtil.toJson(ids)
    }

    /**
     * 将原始数据模型转换为UI可展示的Model
     */
    private fun transportRawDataModelAsUiModel(rawDataModel: MainSearchRawDataModel): MainSearchListModel {
        // Rows come out as brand tags, then category tags, then standard items. For example, on
        // page 0 with both tag lists filled, offsetPosition ends at 2. If page 1 also has both
        // filled, it rises to 4.
        val dataList = ArrayList<BaseSearchModel>()
        if (rawDataModel.brandList.isNotEmpty()) {
            dataList.add(SearchPriceListTagsItemModel(brandList = rawDataModel.brandList).also { it.transRawDataToSearchRecTagsItemModelList() })
            // One per tag row above the standards; only page 0 clears it.
            offsetPosition++
        }
        if (rawDataModel.cateList.isNotEmpty()) {
            dataList.add(SearchPriceListTagsItemModel(cateList = rawDataModel.cateList).also { it.transRawDataToSearchRecTagsItemModelList() })
            offsetPosition++
        }
        if (rawDataModel.standardList.isNotEmpty()) {
            dataList.addAll(rawDataModel.standardList)
        }
        return MainSearchListModel(dataList)
    }

    companion object {
        private const val HORIZONTAL_SCROLL_ITEM_COUNT = 8
    }

    /**
     * 主搜索接口默认数据映射
     */
    private object MainSearchListMapper : Function<SearchMainListBean, MainSearchRawDataModel> {

        /**
         * Hands the whole response bean to the raw model's constructor.
         */
        override fun apply(t: SearchMainListBean): MainSearchRawDataModel {
            return MainSearchRawDataModel(t)
        }

    }

    /**
     * Ui Model数据
     */
    private object PassThroughMapper : Function<MainSearchListModel, MainSearchListModel> {

        /**
         * Returns the model unchanged, so this last map stage adds no transformation.
         */
        override fun apply(t: MainSearchListModel): MainSearchListModel {
            return t
        }
    }

}
