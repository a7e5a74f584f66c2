/*
 * Fastjson fills recommendList from the recommend_list key; it is null when the key is missing.
 */
package com.lanrito.bantang.search.bean.remote.home

import com.alibaba.fastjson.annotation.JSONField
import com.lanrito.bantang.baselib.bean.BaseOperBean

/**
 * 搜索首页热门搜索词（运营位）
 */
class SearchHomeRecommendBean {
    @JSONField(name = "recommend_list")
    var recommendList: List<BaseOperBean>? = null
}
