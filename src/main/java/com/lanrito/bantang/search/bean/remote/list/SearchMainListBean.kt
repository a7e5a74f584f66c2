/*
 * The three lists keep raw fastjson JSONObjects mapped from snake_case keys, so resolving each
 * entry's type is left to the caller.
 */
package com.lanrito.bantang.search.bean.remote.list

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField

/**
 * 主搜列表：搜索结果原始条目，推荐品牌与推荐分类
 */
class SearchMainListBean {
    @JSONField(name = "search_list")
    var searchList: List<JSONObject>? = null
    @JSONField(name = "brand_list")
    var brandList: List<JSONObject>? = null
    @JSONField(name = "cate_list")
    var cateList: List<JSONObject>? = null
}
