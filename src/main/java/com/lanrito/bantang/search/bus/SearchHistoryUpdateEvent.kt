package com.lanrito.bantang.search.bus

import com.lanrito.bantang.search.model.home.SearchHistoryItemModel

/**
 * <p>
 *     搜索历史更新事件
 *
 * <p/>
 */
class SearchHistoryUpdateEvent(val searchHistoryItemModel:SearchHistoryItemModel) {
}
