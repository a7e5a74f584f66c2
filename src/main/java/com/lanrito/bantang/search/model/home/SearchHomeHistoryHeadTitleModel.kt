/*
 * Reuses the normal head title's text but reports the history head-title view type.
 */
package com.lanrito.bantang.search.model.home

import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * @描述 搜索首页搜索历史
 */
class SearchHomeHistoryHeadTitleModel(title:String = ""): SearchHomeNormalHeadTitleModel(title) {

    override fun getViewType(): Int {
        return BaseSearchModel.viewTypeHistoryHeadTitle()
    }
}
