/*
 * Implements IDataCallback with empty bodies, so data and failures not overridden are dropped
 * silently.
 */
package com.lanrito.bantang.baselib.frame.mvp.base

import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback

/**
 * 数据回调的空实现：只覆写需要的回调
 */
open class SimpleDataCallback<DATA> : IDataCallback<DATA> {
    override fun onSectionData(data: DATA) {
    }

    override fun onDataFailure(code: Int, msg: String?) {
    }
}
