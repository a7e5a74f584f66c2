package com.lanrito.bantang.baselib.frame.mvp.delagation.data

import com.lanrito.bantang.baselib.frame.mvp.data.ListDataHolder

/**
 * 加载更多的结果：原始数据与这一页转换后的列表
 */
class MvpMoreDataDelegation<DATA>(data: DATA?, convertList: List<*>?) : ListDataHolder<DATA>(data, convertList)
