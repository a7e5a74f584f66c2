/*
 * Loads the data for the search home page. The recommend list is fetched from the operate/elements
 * endpoint with a module key chosen by tab. Each returned bean becomes an item model, errors are
 * replaced by an empty model, and results are delivered on the main thread. The top banner comes
 * straight from AppConfig, with no request, and depends on the pager mode.
 */
package com.lanrito.bantang.search.repo

import com.ex.sdk.android.network.http.model.HttpMethod
import com.lanrito.bantang.baselib.bean.BaseOperBean
import com.lanrito.bantang.baselib.model.AppConfig
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.search.bean.remote.home.SearchHomeRecommendBean
import com.lanrito.bantang.search.model.common.PagerDisplayModel
import com.lanrito.bantang.search.model.home.SearchHomeRecommendItemModel
import com.lanrito.bantang.search.model.home.SearchHomeRecommendListModel
import com.lanrito.bantang.search.model.home.SearchHomeTopBannerModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

class SearchHomeRecommendRepo {

    private val cachedSearchHomeRecommendModel = mutableListOf<SearchHomeRecommendItemModel>()

    fun getRecommendList(tabIndex: Int): Observable<SearchHomeRecommendListModel> {
        return BanTangGeminiRequest()
            .setHttpMethod(HttpMethod.GET)
            .setUrlPath("operate/elements")
            .addParam("module_key", if (tabIndex == 1) "bt_search_recommend_list" else "bt_search_recommend_ingredient_list")
            .addParam("tab_id", tabIndex)
            .enqueue(SearchHomeRecommendBean::class.java)
            .map(RecommendListMapper)
            .map {
                // Loads can overlap off the main thread, so one at a time rebuilds the list, and
                // each model gets its own copy of it.
                synchronized(cachedSearchHomeRecommendModel) {
                    // Clearing first makes the list reflect only the latest response.
                    this.cachedSearchHomeRecommendModel.clear()

                    if (it.isNotEmpty()) {
                        for (itm in it) {
                            // A null title becomes an empty string, and the whole bean is kept on
                            // the model as bantangOperation.
                            cachedSearchHomeRecommendModel.add(SearchHomeRecommendItemModel(itm.title ?: ""
                                , bantangOperation = itm))
                        }
                    }
                    SearchHomeRecommendListModel(cachedSearchHomeRecommendModel.toList())
                }
            }
            .onErrorReturnItem(SearchHomeRecommendListModel())
            .map {
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
    }



    /**
     * 顶部Banner数据
     */
    fun getHomeTopBannerData(mPagerDisplayModel: PagerDisplayModel): Observable<SearchHomeTopBannerModel> {
        // Only PAGER_PRICE uses the price banner config; every other mode falls back to the
        // default one.
        val operConfigItem = if (mPagerDisplayModel == PagerDisplayModel.PAGER_PRICE) {
            AppConfig.priceSearchBannerOper()
        } else {
            AppConfig.defaultSearchBannerOper()
        }

        return Observable.just(SearchHomeTopBannerModel(operConfigItem))
    }

    private object RecommendListMapper : Function<SearchHomeRecommendBean, List<BaseOperBean>> {

        override fun apply(t: SearchHomeRecommendBean): List<BaseOperBean> {
            // A null recommendList becomes an empty list, so later steps never see null.
            return t.recommendList ?: mutableListOf()
        }

    }
}
