/*
 * Brand, model and OS version are fixed when the class loads, while network type and Android id
 * are looked up again on every read.
 */
package com.ex.sdk.android.core.device

import android.os.Build
import android.provider.Settings
import com.ex.sdk.android.app.context.ExApplication
import com.ex.sdk.android.frame.net.state.NetworkTypeUtils

/**
 * Facts of this device that stats carry: brand, model, OS version, network type and Android id,
 * read on first use.
 */
object DeviceConstant {

    @JvmField
    val BRAND: String = Build.BRAND ?: ""

    @JvmField
    val MODEL: String = Build.MODEL ?: ""

    @JvmField
    val OS_VERSION: String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    val NETWORK_TYPE: String
        get() = ExApplication.getAppContext()?.let { NetworkTypeUtils.getNetworkType(it).toString() } ?: ""

    @JvmStatic
    val ANDROID_ID: String
        get() = ExApplication.getAppContext()?.let {
            Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
        } ?: ""
}
