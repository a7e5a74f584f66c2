/*
 * Options uses snake_case property names directly, unlike the annotated beans. options and both of
 * its lists may be null.
 */
package com.lanrito.bantang.search.bean.remote.list.brand

import com.lanrito.bantang.search.bean.remote.list.category.CategoryItemBean

/**
 * 搜索词下可选的筛选项：品牌与分类
 */
class SearchPartBrandListBean {
    var options: Options? = null

    class Options {
        var brand_list: List<BrandItemBean>? = null
        var cate_list: List<CategoryItemBean>? = null
    }
}
