/*
 * Keeps the signed-in account in a shared-preferences file named "account" and caches it in memory
 * behind a single holder built by getInstance. Saving or clearing writes each account field with a
 * synchronous commit, then reloads the cache from storage, so the cache matches what was stored
 * rather than the object passed in. The account getter loads from storage only while the cache is
 * empty. Baichuan fields live in the same file under their own keys and are written separately, so
 * saving or clearing the login account leaves them as they are.
 */
package com.ex.android.accounts.pref

import android.content.Context
import android.util.AndroidRuntimeException
import android.util.Log
import com.ex.android.accounts.bean.Account
import com.ex.sdk.android.utils.prefs.SharedPreferencesHelper
import com.ex.sdk.java.utils.log.Logger

internal class CommonAccountPrefs private constructor(context: Context) {
    private val userIdKey = "user_id"
    private val mobileKey = "mobile"
    private val userNameKey = "user_name"
    private val tokenKey = "jwt_token"
    private val wxGenderKey = "wx_gender"
    private val wxNameKey = "wx_wechat_name"
    private val wxUnionIdKey = "wx_union_id"
    private val wxOpenIdKey = "wx_open_id"
    private val wxAvatarKey = "wx_avatar"
    private val tbSidKey = "tb_sid"
    private val cardNumKey = "card_num"

    private val tbUserIdKey = "tb_user_id"
    private val tbOpenIdKey = "tb_open_id"
    private val tbNicknameKey = "tb_nickname"
    private val tbAvatarKey = "tb_avatar"
    private val sidKey = "s_id"
    private val tbLoginTypeKey = "tb_login_type"

    /**
     * Every read and write in this class goes through this one preferences file.
     */
    private val exSharedPrefs = SharedPreferencesHelper(context, "account")

    /**
     * Holds the last account read from storage; after the first load it is replaced only by
     * saveLoginAccount or clearLoginAccount.
     */
    private var accountCache: Account? = null

    fun saveLoginAccount(account: Account?) {
        saveAccountToPrefs(account)
        //rebuild cache
        getAccountFromPrefs()
    }

    /**
     * Clearing writes the fields of a default Account over the stored ones rather than removing
     * the keys.
     */
    fun clearLoginAccount() {
        if (Logger.isDebug()) {
            // The exception is passed only so the debug log prints the call stack that led to the
            // clear.
            Log.d("acctdev", "AccountPrefs clearLoginAccount", AndroidRuntimeException())
        }

        saveAccountToPrefs(null)
        //rebuild cache
        getAccountFromPrefs()
    }

    /**
     * Never returns null; when storage holds nothing, the result is an Account with whatever
     * defaults its loader gives.
     */
    val account: Account
        get() {
            return if (accountCache != null) {
                accountCache!!
            } else {
                getAccountFromPrefs()
            }
        }

    private fun getAccountFromPrefs(): Account {
        accountCache = loadAccountFromPrefs()
        if (accountCache == null) {
            accountCache = Account()
        }
        return accountCache!!
    }


    private fun saveAccountToPrefs(account: Account?) {
        // A null account is stored as a default Account, which is how clearLoginAccount wipes the
        // fields.
        val value = account ?: Account()

        if (Logger.isDebug()) {
            Log.d("acctdev", "AccountPrefs saveAcountinfo : $value", AndroidRuntimeException())
        }

        val editor = exSharedPrefs.edit()
        editor.putString(userIdKey, value.userId)
        editor.putString(mobileKey, value.mobile)
        editor.putString(userNameKey, value.username)
        editor.putString(tokenKey, value.token)
        editor.putString(wxGenderKey, value.gender)
        editor.putString(tbSidKey, value.sid)
        editor.putString(cardNumKey, value.cardNum)
        editor.putString(wxNameKey, value.wxUsername)
        editor.putString(wxUnionIdKey, value.wxUnionId)
        editor.putString(wxOpenIdKey, value.wxOpenId)
        editor.putString(wxAvatarKey, value.wxAvatar)
        // commit writes synchronously, so the reload right after saving sees the new values.
        editor.commit()

    }

    /**
     * Field names match those written by saveAccountToPrefs; a key added to one side must be added
     * to the other.
     */
    private fun loadAccountFromPrefs(): Account {
        return Account().apply {
            userId = exSharedPrefs.getString(userIdKey)
            token = exSharedPrefs.getString(tokenKey)
            mobile = exSharedPrefs.getString(mobileKey)
            username = exSharedPrefs.getString(userNameKey)
            sid = exSharedPrefs.getString(tbSidKey)
            cardNum = exSharedPrefs.getString(cardNumKey)
            gender = exSharedPrefs.getString(wxGenderKey)
            wxAvatar = exSharedPrefs.getString(wxAvatarKey)
            wxOpenId = exSharedPrefs.getString(wxOpenIdKey)
            wxUnionId = exSharedPrefs.getString(wxUnionIdKey)
            wxUsername = exSharedPrefs.getString(wxNameKey)
        }
    }

    /**
     * 保存百川账户信息
     */
    fun saveBaichuanAccountInfo(userId: String, openId: String, nickName: String, avatar: String, type: Int) {
        // Writes only the tb keys plus the login type, using its own synchronous commit.
        val editor = exSharedPrefs.edit()
        editor.putString(tbUserIdKey, userId)
        editor.putString(tbOpenIdKey, openId)
        editor.putString(tbNicknameKey, nickName)
        editor.putString(tbAvatarKey, avatar)
        editor.putInt(tbLoginTypeKey, type)
        editor.commit()
    }

    fun getBaichuanUserId(): String? {
        // Returns an empty string when no Baichuan user id has been saved.
        return exSharedPrefs.getString(tbUserIdKey, "")
    }

    companion object {

        private var instance: CommonAccountPrefs? = null

        /**
         * Only the first call builds the instance, so its context is the one kept; contexts passed
         * later are ignored.
         */
        fun getInstance(context: Context): CommonAccountPrefs? = instance ?: kotlin.run {
            instance = CommonAccountPrefs(context)
            instance
        }
    }
}
