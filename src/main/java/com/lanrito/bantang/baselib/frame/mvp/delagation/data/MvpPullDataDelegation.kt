package com.lanrito.bantang.baselib.frame.mvp.delagation.data

import com.lanrito.bantang.baselib.frame.mvp.data.PullDataHolder

/**
 * 下拉刷新的结果：原始数据与转换后的列表
 */
open class MvpPullDataDelegation<DATA>(data: DATA?, convertList: List<*>?) : PullDataHolder<DATA>(data, convertList)
