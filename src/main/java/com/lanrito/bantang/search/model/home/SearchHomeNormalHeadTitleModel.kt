/*
 * Holds a header title and reports the normal head-title view type, which the open class lets
 * subclasses override.
 */
package com.lanrito.bantang.search.model.home

import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * @描述 搜索页顶部头部信息公共Model
 */
open class SearchHomeNormalHeadTitleModel(val title:String = ""): BaseSearchModel {

    override fun getViewType(): Int {
        return BaseSearchModel.viewTypeNormalHeadTitle()
    }
}
