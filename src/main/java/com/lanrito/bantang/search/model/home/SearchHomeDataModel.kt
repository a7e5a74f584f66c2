/*
 * Flattens the search home payload into one ordered list for an adapter: an optional top banner
 * first, then a history title with the history list, then a hot search title with the recommend
 * list. A section is added only when its source has content, so an empty payload gives an empty
 * list.
 */
package com.lanrito.bantang.search.model.home

import com.lanrito.bantang.search.model.BaseSearchModel

import java.util.ArrayList

/**
 * 搜索首页 - 首页请求数据内部model类
 */
class SearchHomeDataModel(val searchHistoryListModel: SearchHistoryListModel, val searchHomeRecommendListModel: SearchHomeRecommendListModel, val searchHomeTopBannerModel: SearchHomeTopBannerModel) {
    fun transportHomeDataAsAdapterList(): MutableList<BaseSearchModel> {
        val list: MutableList<BaseSearchModel>
        list = ArrayList()

        //如果存在Top banner，则放置在搜索列表的顶部！
        if (searchHomeTopBannerModel.img != null && !searchHomeTopBannerModel.img.pictureUrlEmpty()) {
            list.add(searchHomeTopBannerModel)
        }

        //放置搜索历史到历史记录列表
        if (!searchHistoryListModel.isEmptySearchHistory()) {
            list.add(SearchHomeHistoryHeadTitleModel("历史搜索"))
            // The trim removes entries from the passed-in history list itself, so the caller's
            // model also loses them. For example, 25 entries are cut down to 21.
            while (searchHistoryListModel.searchHistoryList.size > 21) {//搜索历史最多保留21条，多余的从末尾移除
                searchHistoryListModel.searchHistoryList.removeAt(searchHistoryListModel.searchHistoryList.size - 1)
            }
            list.add(searchHistoryListModel)
        }

        //放置搜索推荐列表，热门搜索
        if (!searchHomeRecommendListModel.isEmptyRecommendList()) {
            list.add(SearchHomeNormalHeadTitleModel("热门搜索"))
            list.add(searchHomeRecommendListModel)
        }

        return list
    }
}
