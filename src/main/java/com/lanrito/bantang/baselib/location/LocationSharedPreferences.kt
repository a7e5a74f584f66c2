/*
 * Keeps the last known province and city in a SharedPreferences file named "amp_location" through
 * SharedPreferencesHelper, and hands out one lazily created shared instance. Reads fall back to
 * "北京" when a key is absent, and locationBean builds a fresh LocationBean from the current city
 * and province on every read. Each accessor first asks PatchProxy.proxy with changeQuickRedirect;
 * when the result reports isSupported, that result is returned, or for setters the write is
 * skipped. get() resolves the instance from BanTangAppInitialize.application, so callers need no
 * Context of their own.
 */
package com.lanrito.bantang.baselib.location

import android.content.Context
import com.ex.sdk.android.utils.prefs.SharedPreferencesHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.baselib.app.BanTangAppInitialize

class LocationSharedPreferences private constructor(context: Context) {
    /**
     * Bound to the "amp_location" file in the init block at the bottom of the class, and used by
     * every getter and setter below.
     */
    private val exSharedPrefs: SharedPreferencesHelper
    var province: String
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5964, arrayOf<Class<*>>(), String::class.java)
            if (result.isSupported) {
                return result.result as String
            }
            // The "北京" default is returned only when the key was never written, so a stored empty
            // string still comes back as empty.
            return exSharedPrefs.getString(PREF_PROVINCE, "北京")
        }
        set(province) {
            // When the proxy reports isSupported, nothing is written and the stored value is left
            // unchanged.
            if (PatchProxy.proxy(arrayOf<Any?>(province), this, changeQuickRedirect, false, 5965, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            exSharedPrefs.putString(PREF_PROVINCE, province)
        }
    var city: String
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5966, arrayOf<Class<*>>(), String::class.java)
            if (result.isSupported) {
                return result.result as String
            }
            return exSharedPrefs.getString(PREF_CITY, "北京")
        }
        set(city) {
            if (PatchProxy.proxy(arrayOf<Any?>(city), this, changeQuickRedirect, false, 5967, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            exSharedPrefs.putString(PREF_CITY, city)
        }

    /**
     * Not cached: each read goes through the city and province getters, so it reflects any setter
     * call made in between. Note the argument order is city first, then province.
     */
    val locationBean: LocationBean
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5968, arrayOf<Class<*>>(), LocationBean::class.java)
            if (result.isSupported) {
                return result.result as LocationBean
            }
            return LocationBean(city, province)
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val PREF_PROVINCE = "province"
        private const val PREF_CITY = "city"
        private const val PREF_LOCATION_NAME = "amp_location"
        /**
         * Held for the life of the process once getInstance creates it.
         */
        private var instance: com.lanrito.bantang.baselib.location.LocationSharedPreferences? = null

        /**
         * The context matters only on the first call; later calls return the existing instance and
         * ignore the argument.
         */
        fun getInstance(context: Context): com.lanrito.bantang.baselib.location.LocationSharedPreferences {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 5971, arrayOf<Class<*>>(Context::class.java), com.lanrito.bantang.baselib.location.LocationSharedPreferences::class.java)
            if (result.isSupported) {
                return result.result as com.lanrito.bantang.baselib.location.LocationSharedPreferences
            }
            if (instance == null) {
                instance = com.lanrito.bantang.baselib.location.LocationSharedPreferences(context)
            }
            return instance!!
        }

        fun get(): com.lanrito.bantang.baselib.location.LocationSharedPreferences {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5972, arrayOf<Class<*>>(), com.lanrito.bantang.baselib.location.LocationSharedPreferences::class.java)
            if (result.isSupported) {
                return result.result as com.lanrito.bantang.baselib.location.LocationSharedPreferences
            }
            // Delegates to getInstance with the application object, so the first call through
            // either path fixes the helper's Context.
            return getInstance(BanTangAppInitialize.application)
        }
    }

    init {
        exSharedPrefs = SharedPreferencesHelper(context, PREF_LOCATION_NAME)
    }
}
