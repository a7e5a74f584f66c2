package com.ex.sdk.android.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.ex.sdk.java.utils.log.Logger

object NetworkUtil {

    /**
     * Reports disabled when the context is null, no network is active, or the lookup throws.
     */
    fun isNetworkDisable(context: Context?): Boolean {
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

    private fun getActiveNetworkInfo2(context: Context?): NetworkInfo? {

        if (context == null) {
            return null
        }

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // This is null when no network is active.
        return cm.activeNetworkInfo
    }

}
