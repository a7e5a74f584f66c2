/*
 * Holds one recommendation entry with its title, a BaseOperBean operation and a selected flag,
 * typed as a recommend row.
 */
package com.lanrito.bantang.search.model.home

import com.lanrito.bantang.baselib.bean.BaseOperBean
import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * @描述 搜索首页每个商品推荐菜单列表Item的Model
 */
class SearchHomeRecommendItemModel(val title:String = "", val bantangOperation: BaseOperBean = BaseOperBean(),val selected:Boolean = false): BaseSearchModel {
    override fun getViewType(): Int {
        return BaseSearchModel.viewTypeRecommend()
    }
}
