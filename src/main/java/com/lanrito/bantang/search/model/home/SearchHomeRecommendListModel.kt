/*
 * Wraps the recommendation entries as one row whose list can be replaced and checked for
 * emptiness.
 */
package com.lanrito.bantang.search.model.home

import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * @描述 商品推荐菜单大类Model
 */
class SearchHomeRecommendListModel(recommendList:List<SearchHomeRecommendItemModel> = arrayListOf()): BaseSearchModel {
    /**
     * 推荐列表数据源
     */
    var recommendList = recommendList
        set(value){
            field = value
        }

    /**
     * 是否已经没有数据
     */
    fun isEmptyRecommendList(): Boolean {
        return recommendList.isEmpty()
    }

    override fun getViewType(): Int {
        // Uses the same view type as a single recommendation item, so both kinds of row share one
        // type id.
        return BaseSearchModel.viewTypeRecommend()
    }
}
