/*
 * Builds the option list for a price search tab's filter drawer and caches it per search word. A
 * call with a new word clears the cache. An empty cache sends a request, and the response becomes
 * a price range model followed by a brand tag model and a category tag model, each added only when
 * the server returned entries. Later calls with the same word return the cached list without a
 * request, whatever tab is passed, until markDirtyData clears it.
 */
package com.lanrito.bantang.search.repo

import com.ex.sdk.android.network.http.model.HttpMethod
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.search.bean.remote.list.brand.BrandItemBean
import com.lanrito.bantang.search.bean.remote.list.brand.SearchPartBrandListBean
import com.lanrito.bantang.search.bean.remote.list.category.CategoryItemBean
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.list.content.SearchPriceListTagsItemModel
import com.lanrito.bantang.search.model.list.filter.SearchDrawerLayoutFilterModel
import com.lanrito.bantang.search.model.list.ingredientfilter.SearchIngredientFilterPriceRangeModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class PriceTabFilterRepo {

    private val mCachedPriceTabFilterModelList = mutableListOf<BaseSearchModel>()
    private var searchWord = ""

    private var mCateList = mutableListOf<CategoryItemBean>()
    private var mBrandList = mutableListOf<BrandItemBean>()

    /**
     * An empty list counts as dirty.
     */
    private fun isCachedDirty(): Boolean {
        return mCachedPriceTabFilterModelList.isEmpty()
    }

    /**
     * 主动脏数据
     */
    fun markDirtyData() {
        mCachedPriceTabFilterModelList.clear()
    }


    fun createOptionsListDatarFlow(
        searchWord: String,
        tabId: Int
    ): Observable<SearchDrawerLayoutFilterModel> {
        // The word is compared before the dirty check, so a changed word always reaches the
        // request branch.
        if (this.searchWord != searchWord) {
            this.searchWord = searchWord
            markDirtyData()
        }

        // 优化1 增加缓存能力；2 更新搜索词如果关键词不变则继续采用缓存
        return if (isCachedDirty()) {
            BanTangGeminiRequest()
                .setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/search/getOption")
                .addParam("word", searchWord)
                .addParam("tab_id", tabId + 1)
                .enqueue(SearchPartBrandListBean::class.java)
                .observeOn(Schedulers.io())
                .map {
                    // The price range model is added first and unconditionally, so a successful
                    // response leaves the cache non-empty and later calls take the cached branch.
                    mCachedPriceTabFilterModelList.add(SearchIngredientFilterPriceRangeModel())

                    val brand_list = it.options?.brand_list ?: mutableListOf()
                    if (brand_list.isNotEmpty()) {
                        mBrandList = brand_list.toMutableList()
                        // A "更多品牌" entry with id -1 is appended after the server's brands, but
                        // only when there is at least one brand.
                        val moreBean = BrandItemBean()
                        moreBean.brandName = "更多品牌"
                        moreBean.brandId = -1
                        mBrandList.add(moreBean)

                        mCachedPriceTabFilterModelList.add(
                            SearchPriceListTagsItemModel(mBrandList, showTitle = BaseSearchModel.defaultShowTitle())
                        )
                    }

                    val cate_list = it.options?.cate_list ?: mutableListOf()
                    if (cate_list.isNotEmpty()) {
                        mCateList = cate_list.toMutableList()
                        mCachedPriceTabFilterModelList.add(
                            SearchPriceListTagsItemModel(cateList = mCateList, showTitle = BaseSearchModel.defaultShowTitle())
                        )
                    }

                    SearchDrawerLayoutFilterModel(mCachedPriceTabFilterModelList)
                }
        } else {
            // Cached path: no request is made and tabId is not consulted.
            Observable.just(SearchDrawerLayoutFilterModel(mCachedPriceTabFilterModelList))
        }
    }

}
