/*
 * Maps list_data to the full brand list; it is null when missing.
 */
package com.lanrito.bantang.search.bean.remote.list.brand

import com.alibaba.fastjson.annotation.JSONField

/**
 * 全部品牌列表
 */
class SearchAllBrandItemBean {
    @JSONField(name = "list_data")
    var listData: List<BrandItemBean>? = null
}
