/*
 * Stores push state in a preferences file named push_prefs: one integer notification state, plus
 * one registration id per vendor channel name. init must run before any getter or setter, because
 * the helper is lateinit and reading it before assignment throws.
 */
package com.lanrito.bantang.push.prefs

import android.content.Context

import com.ex.sdk.android.utils.prefs.SharedPreferencesHelper as ExSharedPrefs

object PushSharedPreferences {

    private lateinit var mExSharedPrefs: ExSharedPrefs
    private var mSharedPreferences: PushSharedPreferences? = null


    fun init(context: Context) {
        if (mSharedPreferences == null) {
            mExSharedPrefs = ExSharedPrefs(context, "push_prefs")
        }
    }

    fun getNotifyState(): Int {
        // Returns -1 when no state has been saved.
        return mExSharedPrefs.getInt("notify_state", -1)
    }

    fun saveNotifyState(state: Int) {
        mExSharedPrefs.putInt("notify_state", state)
    }

    /***
     * @param pushChannel 厂商通道名
     * @param regId 厂商推送通道id
     */
    fun savePushChannelRegId(pushChannel: String, regId: String) {
        // The channel name is the key, so saving again for the same channel overwrites the old id.
        // The getter returns an empty string for a channel never saved.
        mExSharedPrefs.putString(pushChannel, regId)
    }

    fun getPushChannelRegisterId(pushChannel: String): String {
        return mExSharedPrefs.getString(pushChannel, "")
    }

}
