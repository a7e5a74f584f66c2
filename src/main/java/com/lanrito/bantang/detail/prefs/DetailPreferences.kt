/*
 * Stores two detail-screen settings in the "detail_pref" preferences file through one shared
 * instance, which get() creates lazily from the application context. Each property reads or writes
 * through the helper on every access, and this class caches no values.
 */
package com.lanrito.bantang.detail.prefs

import android.content.Context
import com.ex.sdk.android.utils.prefs.SharedPreferencesHelper as ExSharedPrefs
import com.lanrito.bantang.baselib.app.BanTangAppInitialize

class DetailPreferences private constructor(context: Context) {
    companion object {
        private var mSharedPreferences: DetailPreferences? = null

        fun get(): DetailPreferences {
            return getInstance(BanTangAppInitialize.getApp())
        }

        // Lazily creates the shared instance on first access
        private fun getInstance(context: Context): DetailPreferences {
            if (mSharedPreferences == null) {
                mSharedPreferences = DetailPreferences(context)
            }
            return mSharedPreferences!!
        }
    }

    private val mExSharedPrefs = ExSharedPrefs(context, "detail_pref")

    private val KEY_ENTER_COMPARE_COUNT = "enter_compare_count"
    /**
     * Reads as 0 when nothing has been stored yet.
     */
    var enterCompareCount: Int
        get() = mExSharedPrefs.getInt(KEY_ENTER_COMPARE_COUNT, 0)
        set(value) {
            mExSharedPrefs.putInt(KEY_ENTER_COMPARE_COUNT, value)
        }

    private val KEY_COMPARE_FAV_TIPS = "compare_fav_tips"
    /**
     * Defaults to true, so the tips count as shown until something stores false.
     */
    var showCollectTips: Boolean
        get() = mExSharedPrefs.getBoolean(KEY_COMPARE_FAV_TIPS, true)
        set(isShow) {
            mExSharedPrefs.putBoolean(KEY_COMPARE_FAV_TIPS, isShow)
        }
}
