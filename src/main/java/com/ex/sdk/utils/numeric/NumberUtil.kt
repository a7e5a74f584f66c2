/*
 * Parses numbers from text, returning a caller-given default instead of throwing on empty or
 * malformed input. The Int, Long and Float parsers first offer their arguments to PatchProxy.proxy
 * with changeQuickRedirect and return the patch's result when it reports isSupported. parseDouble
 * has no such hook, accepts null and trims before parsing. instance points at the object itself so
 * Java callers can reach it as a field.
 */
package com.ex.sdk.utils.numeric

import com.ex.sdk.text.TextUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object NumberUtil {

    @JvmField
    val instance: NumberUtil = this

    // Set by the Robust hotfix runtime when a patch is loaded
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun parseInt(intStr: String, defaultValue: Int = 0): Int {
        val redirectParams = arrayOfNulls<Any?>(2)
        redirectParams[0] = intStr
        redirectParams[1] = defaultValue
        val redirectClass = arrayOf<Class<*>?>(String::class.java, Integer.TYPE)
        val localProxy = PatchProxy.proxy(redirectParams, this, changeQuickRedirect, false, 4676, redirectClass, Integer.TYPE)
        if (localProxy.isSupported) {
            return localProxy.result as Int
        }
        // The result starts at the default and is replaced only by a successful parse: "42" gives
        // 42, while "" or "4x" gives defaultValue.
        var result = defaultValue

        if (!TextUtil.isEmpty(intStr))
            try {
                // Integer.parseInt does not trim, so " 7" falls back to the default, as does a
                // value beyond Int range such as "2147483648".
                result = Integer.parseInt(intStr)
            } catch (ignore: Exception) {

            }

        return result
    }

    fun parseLong(longStr: String, defaultValue: Long = 0L): Long {
        val redirectParams = arrayOfNulls<Any?>(2)
        redirectParams[0] = longStr
        redirectParams[1] = defaultValue
        val redirectClass = arrayOf<Class<*>?>(String::class.java, java.lang.Long.TYPE)
        val localProxy = PatchProxy.proxy(redirectParams, this, changeQuickRedirect, false, 4678, redirectClass, java.lang.Long.TYPE)
        if (localProxy.isSupported) {
            return localProxy.result as Long
        }
        var result = defaultValue

        if (!TextUtil.isEmpty(longStr))
            try {
                // As with parseInt, surrounding spaces or a value beyond Long range give the
                // default.
                result = java.lang.Long.parseLong(longStr)
            } catch (ignore: Exception) {

            }

        return result
    }

    fun parseFloat(floatStr: String, defaultValue: Float = 0f): Float {
        val redirectParams = arrayOfNulls<Any?>(2)
        redirectParams[0] = floatStr
        redirectParams[1] = defaultValue
        val redirectClass = arrayOf<Class<*>?>(String::class.java, java.lang.Float.TYPE)
        val localProxy = PatchProxy.proxy(redirectParams, this, changeQuickRedirect, false, 4680, redirectClass, java.lang.Float.TYPE)
        if (localProxy.isSupported) {
            return localProxy.result as Float
        }
        var result = defaultValue

        if (!TextUtil.isEmpty(floatStr))
            try {
                // Float.parseFloat trims whitespace and accepts forms like "1e3" and "NaN"; a
                // value too large for Float becomes Infinity rather than the default.
                result = java.lang.Float.parseFloat(floatStr)
            } catch (ignore: Exception) {

            }

        return result
    }

    /** The text as a Double, or defaultValue where it is empty or not a number. */
    fun parseDouble(doubleStr: String?, defaultValue: Number = 0): Double =
        doubleStr?.trim()?.toDoubleOrNull() ?: defaultValue.toDouble()
}
