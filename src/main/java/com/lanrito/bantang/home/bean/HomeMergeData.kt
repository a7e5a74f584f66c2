/*
 * Plain mutable holder; listData is typed Any because rows of different classes share it.
 */
package com.lanrito.bantang.home.bean

import com.lanrito.bantang.baselib.bean.BaseOperBean

/**
 * 首页合并后的数据：列表各行、推荐流开始的位置、头部运营位
 */
class HomeMergeData {
    var listData: ArrayList<Any>? = null
    var insertSize: Int = 0
    var headerOper: BaseOperBean? = null
}
