package com.lanrito.bantang.search.model.list.content

import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * 主搜列表一页的条目
 */
class MainSearchListModel(val items: MutableList<BaseSearchModel>)
