/*
 * Keeps A/B test key-value data in a process-wide singleton, backed by a private
 * shared-preferences file. init must run first. It creates a KVConfigManager whose map source
 * loads that whole file, and whose change listener reconciles synced data with the in-memory
 * store. The listener also reports through ABTestStat and rewrites the file with the synced map.
 * getMap exposes the managed data only once the manager reports it is in use, and returns null
 * before that.
 */
package com.ex.android.abtest

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.ex.sdk.android.kv.KVConfigManager
import com.ex.sdk.android.kv.store.DataChangeListener
import com.ex.sdk.android.kv.store.KeyValueStore
import com.ex.sdk.android.kv.store.impl.HashMapKeyValueStore.MapSource
import com.ex.sdk.android.utils.prefs.SharedPreferencesHelper
import com.ex.sdk.java.utils.collection.CollectionUtils as CollectionUtils2
import com.ex.sdk.java.utils.log.Logger
import java.util.HashMap

/**
 * ClassName: ABTestManager
 * PackageName: com.ex.android.abtest.ABTestManager
 *
 */
class ABTestManager private constructor() {
    private var app: Application? = null

    private var abTestConfigManager: KVConfigManager? = null

    private val abTestSharedPreferenceFileName = "sqkb_abtest"

    /**
     * Returns null when context is null, so the map source yields null if init was given no
     * application.
     */
    private fun getABTestSharedPrefs(context: Context?): SharedPreferences? {
        return context?.getSharedPreferences(abTestSharedPreferenceFileName, Context.MODE_PRIVATE)
    }
    /**
     * Uses the same file name, so writes through this helper land in the file that the map source
     * reads on the next load.
     */
    private fun getABTestEXSharedPrefs(context: Context?): SharedPreferencesHelper {
        return SharedPreferencesHelper(context, abTestSharedPreferenceFileName)
    }
    /**
     * Must run before getMap has anything to return; calling it again replaces app and builds a
     * new manager.
     */
    fun init(application: Application?) {
        app = application
        // The map source returns every entry of the preference file; the listener below handles
        // data synced later.
        abTestConfigManager = KVConfigManager.create(object : MapSource {
            override fun get(): Map<String, *>? {
                val preferences = getABTestSharedPrefs(app)
                if (Logger.isEnabled()) {
                    Logger.log("AppABTest", "ABTestManager startInitABTestIfNeeded createHashMaps init from new Data.")
                }
                return preferences?.all
            }
        }, object : DataChangeListener {
            override fun onDataChange(storeByDataChange: KeyValueStore, asyncDataMaps: Map<String, *>?, intent: Intent?) {
                // Force mode is on only when the intent carries the resync extra set to true; a
                // missing extra or false leaves it off.
                var needForce = false
                if (intent != null
                        && intent.hasExtra("com.valrabex.coupon.page.launcher#ABTEST_NEED_RESYNC")
                        && intent.getBooleanExtra("com.valrabex.coupon.page.launcher#ABTEST_NEED_RESYNC", false)
                ) {
                    needForce = true
                }
                if (Logger.isEnabled()) {
                    Logger.log("AppABTest", "ABTestManager startInitABTestIfNeeded onObserverDataChange 操作前 ======================")
                    storeByDataChange.dump()
                    Logger.log("AppABTest", "ABTestManager startInitABTestIfNeeded onObserverDataChange 同步的数据 asyncDataMaps : $asyncDataMaps, alreadyInUse : ${storeByDataChange.isReady()}, needForce : $needForce")
                }
                // A null sync payload becomes an empty map, so the store and file are cleared
                // rather than left as they were.
                val newABKeyMaps = asyncDataMaps ?: mutableMapOf<String, Any?>()
                // Only a store that is not yet ready is overwritten, reporting code 3; a ready
                // store keeps its values and reports code 2, while the file below is rewritten
                // either way.
                if (!storeByDataChange.isReady()) {
                    ABTestStat.postStatMonitorInitABTest(3)
                    if (needForce) {
                        // Captured before clear so the report holds the values being replaced.
                        val oldAbKeyMaps = storeByDataChange.all
                        if (Logger.isEnabled()) {
                            Logger.log("AppABTest", "ABTestManager startSyncABTest oldAbKeyMaps : $oldAbKeyMaps, newABKeyMaps : $newABKeyMaps")
                        }
                        ABTestStat.postStatMonitorForceResyncABTest(oldAbKeyMaps, newABKeyMaps)
                    }
                    storeByDataChange.clear()
                    storeByDataChange.putAll(newABKeyMaps)
                } else {
                    ABTestStat.postStatMonitorInitABTest(2)
                }

                // Mirrors the synced map into the preference file; a sync of {a=1} leaves only a=1
                // there, and an empty map just empties it.
                val helper = getABTestEXSharedPrefs(app)
                if (!CollectionUtils2.isEmpty(newABKeyMaps)) {
                    helper.clear()
                    helper.putAll(newABKeyMaps)
                } else {
                    helper.clear()
                }

                if (Logger.isEnabled()) {
                    Logger.log("AppABTest", "ABTestManager startInitABTestIfNeeded onObserverDataChange 操作后 ======================")
                    storeByDataChange.dump()
                }
            }
        })
    }

    /**
     * Returns null until the manager is in use, including when init was never called.
     */
    fun getMap(): MutableMap<String, String>? {
        if (Logger.isEnabled()) {
            Logger.log("AppABTest", "ABTestMethodMapper getMap 新AB系统--------> sABTestManager : $abTestConfigManager, mABTestConfigManager.alreadyInUse() : ${abTestConfigManager?.alreadyInUse()}")
        }
        if (abTestConfigManager?.alreadyInUse() ?: false) {
            val dataMaps = abTestConfigManager?.`all`()
            if (Logger.isEnabled()) {
                Logger.log("AppABTest", "ABTestMethodMapper getMap 新AB系统--------> dataMaps : $dataMaps, mABTestConfigManager.alreadyInUse() : ${abTestConfigManager?.alreadyInUse()}")
            }
            // A HashMap result is returned as is, without a copy; any other map is copied into a
            // new HashMap, and null becomes an empty one.
            return if (dataMaps is HashMap<*, *>) {
                dataMaps as MutableMap<String, String>
            } else if (dataMaps != null) {
                HashMap(dataMaps as Map<String, String>)
            } else {
                HashMap()
            }
        } else {
            return null
        }
    }

    companion object {
        /**
         * Created eagerly; the private constructor makes this the only instance.
         */
        val instance: ABTestManager = ABTestManager()
    }
}
