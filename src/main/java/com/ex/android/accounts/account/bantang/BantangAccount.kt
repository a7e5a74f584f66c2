/*
 * Reads, saves and clears the logged-in account through the prefs object the base class provides,
 * with getters for single account fields.
 */
package com.ex.android.accounts.account.bantang

import com.ex.android.accounts.base.BaseJzydUserAccount
import com.ex.android.accounts.bean.Account

class BantangAccount : BaseJzydUserAccount() {


    /**
     * Forgets the stored account, so the app is logged out.
     */
    fun logout(){
        val prefs = getAccountPrefs()
        prefs!!.clearLoginAccount()
    }

    override  fun isLogin(): Boolean {
        // Throws if there are no prefs or no stored account, rather than reporting false.
        return getAccountPrefs()?.account!!.isLogin()
    }



    fun saveAccount(account: Account){
        getAccountPrefs()!!.saveLoginAccount(account)
    }

    fun getToken(): String {
        return getAccount().token
    }

    fun getUsreName(): String{
        return getAccount().username
    }

    fun getPhone(): String {
        return getAccount().mobile
    }

    fun getUserId(): String {
        return getAccount().userId
    }

    fun getGender(): String{
        return getAccount().gender
    }


    fun getUserAvatar(): String{
        return getAccount().wxAvatar
    }

    /**
     * Every getter above goes through here and asks the prefs for the account on each call,
     * keeping no copy of its own.
     */
    fun getAccount(): Account {
        return getAccountPrefs()!!.account
    }
}
