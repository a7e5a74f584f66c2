/*
 * Keeps SPM mapping values in the private SharedPreferences file "jzyd_spm", accessed through a
 * single KVConfigManager. init must run first: it stores the Application, builds the manager with
 * DataChangeObserver, logs the saved "version" when debug logging is on, and starts an
 * SpmMappingLoader. Until init runs, spmKvManager is null, so getValue returns "", getValueInt
 * returns 0, putValue returns false and notifyDataSetChange does nothing.
 */
package com.ex.android.spm

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import com.ex.android.spm.model.SpmMappingLoader
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.android.kv.KVConfigManager
import com.ex.sdk.android.kv.store.KeyValueObserver
import com.ex.sdk.android.kv.store.KeyValueStore
import com.ex.sdk.android.kv.store.impl.SharedPreferencesKeyValueStore.SharedPreferencesSource
import com.ex.sdk.java.utils.log.Logger as JavaLogger
import com.ex.sdk.java.utils.text.StringUtils

/**
 * The private constructor means the only instance is the one in the companion, reached through
 * getInstance.
 */
class SpmMappingManager private constructor() {
    private val preferenceFileName: String = "jzyd_spm"
    private var app: Application? = null
    private var spmKvManager: KVConfigManager? = null

    companion object {
        private val instance: SpmMappingManager = SpmMappingManager()
        fun getInstance(): SpmMappingManager = instance
    }

    //初始化
    fun init(application: Application?) {
        this.app = application
        // The source looks up app each time getPreferences is called rather than at creation, so
        // it reads whichever Application is set at that moment.
        spmKvManager = KVConfigManager.create(object : SharedPreferencesSource {
            // Fails with a NullPointerException when no application has been set
            override fun getPreferences(): SharedPreferences =
                this@SpmMappingManager.app?.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE)!!

        }, DataChangeObserver)

        if (Logger.DebugLogger.isEnabled()) {
            Log.d("spmlog", "SpmMappingManager , savedVersion : " + getValueInt("version"))
        }
        val mappingLoader = SpmMappingLoader()
        mappingLoader.startWork(application)
    }

    fun getValue(key: String): String {
        // Both an empty key and a key missing from the store give "" instead of a lookup; a found
        // value is turned into text with toString.
        val value = if (!StringUtils.isEmpty(key) && spmKvManager?.contains(key) == true) {
            spmKvManager?.get(key).toString()
        } else ""
        if (JavaLogger.isEnabled() && spmKvManager != null) {
            JavaLogger.d("spmlog", "SpmMappingManager -------> getValue key : $key = $value, onlineConfig : $spmKvManager, onlineConfig.alreadyInUse() : ${spmKvManager?.alreadyInUse()}");
        }
        return value
    }

    fun getValueInt(key: String): Int? {
        val value = if (!StringUtils.isEmpty(key) && spmKvManager?.contains(key) == true) {
            // The default of 0 is passed to get, so a found key whose value cannot be read as an
            // Int is expected to come back as 0.
            spmKvManager?.get(key, 0)
        } else 0
        if (JavaLogger.isEnabled() && spmKvManager != null) {
            JavaLogger.d("spmlog", "SpmMappingManager -------> getValue key : $key = $value, onlineConfig : $spmKvManager, onlineConfig.alreadyInUse() : ${spmKvManager?.alreadyInUse()}");
        }
        return value
    }

    fun putValue(key: String, value: String): Boolean {
        // An empty key is refused with false and nothing is written.
        val abValue = if (StringUtils.isEmpty(key)) false else spmKvManager?.put(key, value) ?: false
        if (JavaLogger.isEnabled() && spmKvManager != null) {
            JavaLogger.d("spmlog", "SpmMappingManager -------> getValue key : $key = $value, onlineConfig : $spmKvManager, abValue : $abValue, onlineConfig.alreadyInUse() : ${spmKvManager?.alreadyInUse()}");
        }
        return abValue
    }

    fun notifyDataSetChange(map: Map<String, *>?, intent: Intent? = null) {
        spmKvManager?.putAll(map, intent)
    }

    object DataChangeObserver : KeyValueObserver {
        override fun onObserverDataChange(
            kvDataSourceController: KeyValueStore?,
            map: Map<String, *>?,
            intent: Intent?
        ) {
            if (JavaLogger.isEnabled()) {
                Log.d("spmlog", "SpmMappingManager onObserverDataChange data : $map")
            }
            // The incoming map is written into the store passed with the callback, and nothing is
            // written when that store is null.
            kvDataSourceController?.putAll(map)
        }
    }
}
