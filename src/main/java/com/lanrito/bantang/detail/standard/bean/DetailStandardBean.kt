/*
 * Extends the base standard with the current variant name, all variants, banner and detail
 * pictures, and a localPosition that defaults to 0.
 */
package com.lanrito.bantang.detail.standard.bean

import com.lanrito.bantang.baselib.bean.BaseRelationBean
import com.lanrito.bantang.baselib.bean.BaseStandardBean

/**
 * 详情页的单品：当前色号/规格、全部色号、轮播图与图文详情
 */
class DetailStandardBean : BaseStandardBean() {
    var relationName: String? = null
    /**
     * This is an ArrayList so it can be handed straight to ProductListParams.relations.
     */
    var relations: ArrayList<BaseRelationBean>? = null
    var detailBanner: List<PicsBean>? = null
    var detailInfo: List<Pictrue>? = null
    var detailTitle: String? = null
    var localPosition: Int = 0
}
