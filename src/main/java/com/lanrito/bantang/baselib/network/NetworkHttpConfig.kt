/*
 * Holds the api and log hosts that requests are built with and persists overrides in a private
 * SharedPreferences file. On first access the object takes its defaults from NetworkConfig and
 * then overlays any stored values. setUrlHost and setLogHost turn a host into scheme plus
 * authority, check that it is a valid URL, and then update both memory and preferences. Api host
 * values are sent to Flutter as a "debug/changeHost" event.
 */
package com.lanrito.bantang.baselib.network

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.webkit.URLUtil
import com.ex.sdk.android.core.SdkApplication
import com.ex.sdk.java.utils.log.Logger
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostPlugin

object NetworkHttpConfig {
    private val keyLogHost = "BanTangNetworkHttpConfig#LOG_HOST"
    private var keyApiHost = "BanTangNetworkHttpConfig#API_HOST"
    private var keyIsHttps = "BanTangNetworkHttpConfig#HTTPS"
    private var keyFlutterProxyHost = "BanTangNetworkHttpConfig#FLUTTER_PROXY"
    private val defaultHttps = true
    /**
     * Stays null if SdkApplication.getApplication() returns null; then reads fall back to defaults
     * and setters change only the in-memory hosts.
     */
    private var sharedPreferences: SharedPreferences? = null
    private var sharedPreferenceName = "com.lanrito.bantang.develop.main.ui.home.devmode"
    /**
     * Both hosts are read once when the object is initialized, a host stored by setUrlHost or
     * setLogHost before it; afterwards only setUrlHost and setLogHost change them.
     */
    private var apiHost = NetworkConfig.getApiHost()
    private var logHost = NetworkConfig.getLogHost()


    init {
        keyApiHost = "BanTangNetworkHttpConfig#API_HOST"
        keyIsHttps = "BanTangNetworkHttpConfig#HTTPS"
        keyFlutterProxyHost = "BanTangNetworkHttpConfig#FLUTTER_PROXY"
        sharedPreferences = SdkApplication.getApplication()?.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE)
        apiHost = sharedPreferences?.getString(keyApiHost, apiHost) ?: apiHost
        logHost = sharedPreferences?.getString(keyLogHost, logHost) ?: logHost
        if (Logger.isDebug()) {
            Log.d("hlwang", "BanTangNetworkHttpConfig#init : ${BanTangAppInitialize.flavor}, BuildConfig.FLAVOR : ")
        }
        // Queues the initial api host for Flutter, just as setUrlHost does after a change.
        notifyFlutterProxyHostChange()
    }

    fun getApiHost(): String {
        return apiHost
    }

    fun getLogHost() = logHost

    fun isHostHttps(): Boolean {
        // Defaults to https when no choice is stored or no preferences exist.
        return sharedPreferences?.getBoolean(keyIsHttps, defaultHttps) ?: defaultHttps
    }

    fun getFlutterProxyHost(): String? {
        // Gives "" when the key is unset, or null when there are no preferences.
        return sharedPreferences?.getString(keyFlutterProxyHost, "")
    }

    private fun notifyFlutterProxyHostChange() {
        // The action runs only once the plugin is registered, and it reads the api host at that
        // time; each call adds another action.
        FlutterBoostPlugin.addActionAfterRegistered {
            val params = mapOf("host" to getApiHost(), "ip" to getFlutterProxyHost())
            FlutterBoost.instance().channel().sendEvent("debug/changeHost", params)
        }
    }

    private fun applyBusApiHost(isHttps: Boolean, host: String): String {
        val internalHost = host.replaceFirst("^(https://|http://)".toRegex(), "")
        return Uri.Builder().scheme(if (isHttps) "https" else "http").encodedAuthority(internalHost)
                .toString()
    }

    public fun setUrlHost(host: String, isHttps: Boolean? = null) {
        // A null isHttps uses the stored https preference.
        val newApiHost = applyBusApiHost(isHttps ?: isHostHttps(), host)
        Log.d("hlwang", "BanTangNetworkHttpConfig#API_HOST : ${apiHost}, hostToApply : ${newApiHost}, URLUtil.isValidUrl(hostToApply) : ${URLUtil.isValidUrl(newApiHost)}")
        // An invalid result is silently dropped and the old host is kept.
        if (URLUtil.isValidUrl(newApiHost)) {
            this.apiHost = newApiHost
            this.sharedPreferences?.edit()?.putString(keyApiHost, apiHost)?.apply()
            notifyFlutterProxyHostChange()
        }
    }

    /**
     * Points the log uploads (http monitor, stat agent) at another host, as setUrlHost does for the api host.
     */
    fun setLogHost(host: String, isHttps: Boolean? = null) {
        // Unlike setUrlHost, this sends no Flutter event.
        val newLogHost = applyBusApiHost(isHttps ?: isHostHttps(), host)
        if (URLUtil.isValidUrl(newLogHost)) {
            this.logHost = newLogHost
            this.sharedPreferences?.edit()?.putString(keyLogHost, logHost)?.apply()
        }
    }

}
