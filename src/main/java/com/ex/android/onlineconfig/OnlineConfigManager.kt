/*
 * Holds one KVConfigManager backed by a private SharedPreferences file, reads string values from
 * it by key, and forwards incoming config maps to it. init must run first; before that, lookups
 * return an empty string and change notifications are dropped. OnlineConfigDataObserver is
 * registered with the manager and copies each map it is handed into the store.
 */
package com.ex.android.onlineconfig

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import com.ex.sdk.android.kv.KVConfigManager
import com.ex.sdk.android.kv.store.KeyValueObserver
import com.ex.sdk.android.kv.store.KeyValueStore
import com.ex.sdk.android.kv.store.impl.SharedPreferencesKeyValueStore
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils

class OnlineConfigManager  private constructor() {
    var onlineConfig: KVConfigManager? = null
        private set
    private var application: Application? = null
    private val preferenceFileName: String = "sqkb_onlineconfig"

    /**
     * Replaces any earlier manager. The application is read only when the store asks for
     * preferences, so a null application fails at that point, not here.
     */
    fun init(application: Application?) {
        this.application = application
        onlineConfig = KVConfigManager.create(object : SharedPreferencesKeyValueStore.SharedPreferencesSource {
            override fun getPreferences(): SharedPreferences {
                // Mode 0 is Context.MODE_PRIVATE.
                return this@OnlineConfigManager.application?.getSharedPreferences(preferenceFileName, 0)!!
            }
        }, OnlineConfigDataObserver)
    }

    /**
     * Returns an empty string for an empty key, before init, or when the key is absent. A present
     * key whose value is null yields the text "null" from Kotlin's nullable toString.
     */
    fun getABTestValue(key: String): String {
        var result = ""
        val onlineConfig = this.onlineConfig
        if (!StringUtils.isEmpty(key) && onlineConfig != null && onlineConfig.containsKey(key)) {
            result = this.onlineConfig?.getValue(key).toString()
        }
        if (Logger.isDebug() && this.onlineConfig != null) {
            Logger.d("jdoe", "OnlineConfigManager -------> getABTestValue key : $key = $result, " +
                    "onlineConfig : $onlineConfig, onlineConfig.alreadyInUse() : ${this.onlineConfig?.alreadyInUse()}")
        }
        return result
    }

    /**
     * Ignored without error if init has not run.
     */
    fun notifyOnlineConfigDataChanges(mapConfig: Map<String, String>?, intent: Intent?) {
        val onlineConfig = this.onlineConfig
        if (onlineConfig != null && onlineConfig != null) {
            onlineConfig.notifyDataChanges(mapConfig, intent)
        }
    }

    object OnlineConfigDataObserver : KeyValueObserver {
        override fun onObserverDataChange(keyValueStore: KeyValueStore?, mapConfig: MutableMap<String, *>?, intent: Intent?) {
            keyValueStore?.putAll(mapConfig)
        }
    }

    companion object {
        /**
         * Created eagerly; the private constructor keeps callers on this one instance.
         */
        val instance = OnlineConfigManager()
    }

}
