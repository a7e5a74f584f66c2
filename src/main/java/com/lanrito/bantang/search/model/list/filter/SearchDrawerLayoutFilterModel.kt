package com.lanrito.bantang.search.model.list.filter

import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * 搜索侧滑过滤栏通用model
 * 存储类型 List<子item model>
 */
class SearchDrawerLayoutFilterModel(val drawerLayoutFilterModelList: MutableList<BaseSearchModel>)
