/*
 * Answers connectivity questions from the active network's NetworkInfo. Every boolean helper
 * reduces to isNetworkDisable, which treats a null context, no active network, an unavailable
 * network or any thrown error as no network.
 */
package com.ex.sdk.android.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.ex.sdk.java.utils.log.Logger

object NetworkUtil {

    fun isNetworkDisable(context: Context?): Boolean {
        // Starts as true so that only an available active network flips it to false.
        var isDisable = true
        try {

            val info = getActiveNetworkInfo2(context)
            if (info != null && info.isAvailable) {
                isDisable = false
            }

        } catch (throwable: Throwable) {
            if (Logger.isDebug) {
                Logger.log(throwable)
            }
        }

        return isDisable
    }

    @JvmStatic
    fun isNetworkUnavailable(context: Context?): Boolean = isNetworkDisable(context)

    @JvmStatic
    fun isNetworkNone(context: Context?): Boolean = isNetworkDisable(context)

    /**
     * The available and connected checks are the same test negated, based only on isAvailable.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = !isNetworkDisable(context)

    @JvmStatic
    fun isConnected(context: Context?): Boolean = !isNetworkDisable(context)

    /** The active network's type name in lower case ("wifi", "mobile" ...), or "none". */
    @JvmStatic
    fun getNetworkType(context: Context?): String {
        // Errors here are swallowed without logging and reported as "none".
        val info = try {
            getActiveNetworkInfo2(context)
        } catch (throwable: Throwable) {
            null
        }
        return if (info != null && info.isAvailable) info.typeName?.lowercase() ?: "none" else "none"
    }

    /** The connected Wi-Fi's name without quotes, or "" where it cannot be read. */
    @JvmStatic
    fun getWifiName(context: Context?): String {
        val wifi = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        return try {
            // removeSurrounding strips quotes only when both ends carry one, so a quoted Home
            // becomes Home.
            wifi?.connectionInfo?.ssid?.removeSurrounding("\"").orEmpty()
        } catch (throwable: Throwable) {
            ""
        }
    }

    private fun getActiveNetworkInfo2(context: Context?): NetworkInfo? {

        if (context == null) {
            return null
        }

        // The unchecked cast can throw; callers in this object catch it.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo
    }

}
