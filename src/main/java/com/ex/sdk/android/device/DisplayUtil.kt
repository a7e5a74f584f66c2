/*
 * Reports screen sizes and density for a context. The short and long screen sides come from the
 * real display size, including system bars, and are cached in process-wide fields after the first
 * positive result. Width, height and density are read fresh from the resource metrics on each
 * call, so they follow the current orientation.
 */
package com.ex.sdk.android.device

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.android.resource.DimensUtil

object DisplayUtil {

    /**
     * -1 marks a side not yet computed; once positive, each value is kept for the life of the
     * process.
     */
    private var sScreenShortSide = -1
    private var sScreenLongSide = -1

    fun getScreenShortSide(context: Context?): Int {

        if (sScreenShortSide > 0) {
            return sScreenShortSide
        }

        val metrics = getScreenDisplayMetrics(context)
        val w = metrics?.widthPixels ?: DimensUtil.dip2px(context!!, 360f)
        val h = metrics?.heightPixels ?: DimensUtil.dip2px(context!!, 640f)

        // Picking the smaller of width and height makes the result independent of orientation,
        // e.g. 1080x2340 and 2340x1080 both give 1080.
        sScreenShortSide = if (w > h) h else w

        return sScreenShortSide
    }

    fun getScreenLongSide(context: Context?): Int {

        if (sScreenLongSide > 0) {
            return sScreenLongSide
        }

        val metrics = getScreenDisplayMetrics(context)
        val w = metrics?.widthPixels ?: DimensUtil.dip2px(context!!, 360f)
        val h = metrics?.heightPixels ?: DimensUtil.dip2px(context!!, 640f)

        sScreenLongSide = if (w > h) w else h
        return sScreenLongSide
    }

    /**
     * Real screen size including system bars; below API 17 it is read through the
     * hidden raw size methods, and on failure the resource metrics are used.
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun getScreenDisplayMetrics(context: Context?): DisplayMetrics? {

        if (context == null) {
            return null
        }

        val metrics = DisplayMetrics()

        try {
            // Any failure here, including a failed cast or a missing hidden method, is caught
            // below.
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metrics)
            } else {
                val mGetRawHMethod = Display::class.java.getMethod("getRawHeight")
                val mGetRawWMethod = Display::class.java.getMethod("getRawWidth")
                metrics.widthPixels = mGetRawWMethod.invoke(display) as Int
                metrics.heightPixels = mGetRawHMethod.invoke(display) as Int
            }
        } catch (e: Throwable) {
            // Falls back to a copy of the resource metrics, which may be smaller than the real
            // size.
            metrics.setTo(getMetrics(context))
            if (Logger.isDebug) {
                Logger.log(e)
            }
        }

        return metrics
    }

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = getMetrics(context)?.widthPixels ?: 0

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = getMetrics(context)?.heightPixels ?: 0

    /** The system status bar's height in px, 0 where the system has none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when no such resource exists, hence the id check.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    fun getDensity(context: Context?): Float {
        val metrics = getMetrics(context)
        // Density is 0f when the context is null.
        return metrics?.density ?: 0f
    }

    fun getMetrics(context: Context?): DisplayMetrics? {
        return context?.resources?.displayMetrics
    }

}
