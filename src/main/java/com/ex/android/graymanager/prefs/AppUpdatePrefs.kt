/*
 * Caches upgrade data in the private SharedPreferences file gray_info: a whole AppUpdate stored as
 * a fastjson string, and separately a package version string. init must run before the other
 * methods. Until then sharedPrefs is null, so saves do nothing and reads return null. Each method
 * first offers the call to PatchProxy and returns its result when supported. A null AppUpdate is
 * stored as an empty one, and unreadable JSON is read back as an empty AppUpdate.
 */
package com.ex.android.graymanager.prefs

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.fastjson.JSON
import com.ex.android.graymanager.bean.AppUpdate
import com.ex.sdk.java.utils.text.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * app升级信息缓存
 */
object AppUpdatePrefs {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private val SP_NAME = "gray_info"
    private val KEY_APP_UPDATE = "app_update_info"
    private val KEY_UPDATE_APP_VERSION = "update_app_version" //对应update_version
    private var sharedPrefs: SharedPreferences? = null

    fun init(context: Context): AppUpdatePrefs {
        val result = PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 186,
                arrayOf<Class<*>>(Context::class.java), AppUpdatePrefs::class.java)
        if (result.isSupported) {
            return result.result as AppUpdatePrefs
        }
        sharedPrefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        return this
    }

    /**
     * 保存升级包app版本信息，update_version
     */
    fun saveUpdateAppVersion(appVersion: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(appVersion), this, changeQuickRedirect, false, 187,
                arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
            return
        }
        // Null until init runs, and then the version is silently not stored; apply writes in the
        // background.
        val edit = sharedPrefs?.edit() //获取编辑器
        edit?.putString(KEY_UPDATE_APP_VERSION, appVersion)
        edit?.apply()
    }

    fun getUpdateAppVersion(): String? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 188,
                arrayOf<Class<*>>(), String::class.java)
        if (result.isSupported) {
            return result.result as String?
        }
        // Yields an empty string when nothing was saved, and null before init.
        return sharedPrefs?.getString(KEY_UPDATE_APP_VERSION, "")

    }

    /**
     * 保存app升级信息
     */
    fun saveAppUpdate(appUpdate: AppUpdate?) {
        if (PatchProxy.proxy(arrayOf<Any?>(appUpdate), this, changeQuickRedirect, false, 189,
                arrayOf<Class<*>>(AppUpdate::class.java), Void.TYPE).isSupported) {
            return
        }
        var appUpdate = appUpdate
        // Storing an empty object rather than nothing means a later getAppUpdate normally returns
        // an AppUpdate, not null.
        if (appUpdate == null) appUpdate = AppUpdate()
        val edit = sharedPrefs?.edit() //获取编辑器
        edit?.putString(KEY_APP_UPDATE, object2JsonString(appUpdate)) //存入json串
        edit?.apply()

    }

    fun getAppUpdate(): AppUpdate? {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 190,
                arrayOf<Class<*>>(), AppUpdate::class.java)
        if (result.isSupported) {
            return result.result as AppUpdate?
        }
        return try {
            val jsonString = sharedPrefs?.getString(KEY_APP_UPDATE, "")
            // A missing key reads as null, and so does an empty string written after a failed
            // serialization.
            if (StringUtils.isEmpty(jsonString)) {
                null
            } else {
                JSON.parseObject(jsonString, AppUpdate::class.java)
            }
        } catch (ex: Exception) {
            // Corrupt JSON gives an empty AppUpdate instead of null.
            AppUpdate()
        }

    }

    private fun object2JsonString(`object`: Any?): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(`object`), this, changeQuickRedirect, false, 191,
                arrayOf<Class<*>>(Any::class.java), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        // Null input and a serialization exception both yield an empty string.
        return if (`object` == null) {
            ""
        } else {
            try {
                JSON.toJSONString(`object`)
            } catch (e: Exception) {
                return ""
            }

        }
    }

}
