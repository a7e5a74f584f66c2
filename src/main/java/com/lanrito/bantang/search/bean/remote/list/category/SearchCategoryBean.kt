/*
 * Maps item_list to the category list; it is null when missing.
 */
package com.lanrito.bantang.search.bean.remote.list.category

import com.alibaba.fastjson.annotation.JSONField

/**
 * 全部分类（两级）
 */
class SearchCategoryBean {
    @JSONField(name = "item_list")
    var itemList: List<CategoryItemBean>? = null
}
