package com.lanrito.bantang.baselib.frame.mvp.delagation.data

import com.lanrito.bantang.baselib.frame.mvp.data.BaseDataHolder

/**
 * 首次加载的结果：原始数据与转换后的列表
 */
open class MvpLoadDataDelegation<DATA>(data: DATA?, convertList: List<*>?) : BaseDataHolder<DATA>(data, convertList)
