package com.lanrito.bantang.baselib.frame.mvp.intfc

/**
 * Per its docs, onDataPre fires before the request, then section data or failure.
 */
interface IDataCallback<DATA> {

    /**
     * 小节数据回调
     *
     * @param data 小节数据（用DATA包装）
     */
    fun onSectionData(data: DATA)

    /**
     * 数据请求失败回调
     *
     * @param code 错误码
     * @param msg  提示信息
     */
    fun onDataFailure(code: Int, msg: String?)

    /**
     * 数据请求前回调
     */
    fun onDataPre() {}


}
