/*
 * Gives the navigation bar height in pixels, or 0 when the activity is null, the bar is judged
 * hidden, or a lookup throws.
 */
package com.lanrito.bantang.baselib.util

import android.app.Activity
import android.graphics.Point
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.dueeeke.videoplayer.util.PlayerUtils

object ActivityUtil {
    fun getNavigationBarHeight(activity: Activity?): Int {
        var height = 0
        try {
            if (activity != null && isNavigationBarShow(activity))
            {
                val resources = activity.resources
                // getIdentifier returns 0 when the dimen is missing; getDimensionPixelSize(0) then
                // throws, and the catch leaves the height at 0.
                val resourceId = resources?.getIdentifier("navigation_bar_height", "dimen", "android")
                //获取NavigationBar的高度
                height = resources?.getDimensionPixelSize(resourceId ?: 0) ?: 0
            }
        } catch (e: Exception) {
        }
        return height
    }

    private
    fun isNavigationBarShow(activity: Activity):Boolean{
        var result = false
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
           val windowManager = PlayerUtils.getWindowManager(activity)
            val display = windowManager.defaultDisplay
            var size = Point()
            var realSize = Point()
            display.getSize(size)
            display.getRealSize(realSize)
            // A real height of 1920 against a usable height of 1794 means the bar takes space, so
            // it counts as shown.
            result = realSize.y != size.y
        }else {
            var menu = ViewConfiguration.get(activity).hasPermanentMenuKey()
            var back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            // Before API 17 a bar is assumed only when the device has neither a permanent menu key
            // nor a back key.
            result = !(menu || back)
        }
        return result
    }
}
