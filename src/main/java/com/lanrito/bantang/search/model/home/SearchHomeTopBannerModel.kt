/*
 * Wraps an optional banner object as a search list item that reports the top banner view type.
 */
package com.lanrito.bantang.search.model.home

import com.lanrito.bantang.baselib.bean.BaseInitOper
import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * 搜索首页 - 首页顶部Banner
 */
class SearchHomeTopBannerModel(val img: BaseInitOper? = null) : BaseSearchModel {
    override fun getViewType(): Int {
        return BaseSearchModel.topBannerViewType()
    }
}
