/*
 * Reports view type 16, so SearchContentAdapter shows it in a RelationsViewHolder, bound as the
 * BaseStandardBean this class extends.
 */
package com.lanrito.bantang.search.bean.remote.list

import com.lanrito.bantang.baselib.bean.BaseStandardBean
import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * 比价格tab的搜索结果：一个标品
 */
class SearchBantangStandardBean : BaseStandardBean(), BaseSearchModel {
    override fun getViewType(): Int = BaseSearchModel.VIEW_TYPE_PRICE_LIST_ITEM
}
