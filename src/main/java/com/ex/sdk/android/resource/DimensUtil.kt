/*
 * Converts between dp and pixels using a screen density that is read through DisplayUtil and kept
 * in a process-wide cache.
 */
package com.ex.sdk.android.resource

import android.content.Context
import com.ex.sdk.android.device.DisplayUtil

/**
 * 获得单位转化
 */
object DimensUtil {

    /**
     * Stays negative until a positive density has been read.
     */
    private var sDensity = -1f


    fun dip2px(context: Context, dpValue: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return if (dpValue != 0f) (dpValue * getDensity(context) + 0.5f).toInt() else 0
    }

    fun px2dip(context: Context, pxValue: Float): Int {
        return if (pxValue != 0f) (pxValue / getDensity(context) + 0.5f).toInt() else 0
    }

    /**
     * 获取屏幕密度
     */
    fun getDensity(context: Context): Float {

        if (sDensity > 0.0f)
            return sDensity

        // Only a valid density is cached; otherwise fall back to 1.0 without caching
        var density = DisplayUtil.getDensity(context)
        if (density > 0f) {
            sDensity = density
        } else {
            density = 1.0f
        }

        return density
    }

}
