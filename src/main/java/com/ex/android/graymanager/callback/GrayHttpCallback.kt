package com.ex.android.graymanager.callback

import com.ex.android.graymanager.bean.AppUpdate

/**
 * 应用灰度数据回调
 */
interface GrayHttpCallback {

    /**
     * 请求结束后的结果（失败时为 null）
     *
     * @param appUpdate 灰度更新实体
     */
    fun onAppInfoResult(appUpdate: AppUpdate?)

    /**
     * 请求失败的情况
     *
     * @param errorCode 失败错误码
     */
    fun onAppInfoFailed(errorCode: Int)
}
