/*
 * Joins the error code and the error info of a failed AMap location result into one message
 * string.
 */
package com.lanrito.bantang.baselib.location.amap

import com.amap.api.location.AMapLocation

/**
 * 高德定位失败的说明：错误码与错误信息
 */
object AMapErrorUtils {
    @JvmStatic
    fun getErrorDescription(location: AMapLocation): String {
        return "定位失败(" + location.errorCode + ")：" + location.errorInfo
    }
}
