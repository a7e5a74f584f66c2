/*
 * Base class for account types: each instance captures appContext when constructed and lazily
 * builds its CommonAccountPrefs from it. By default login does nothing, and both isLogin forms
 * report false.
 */
package com.ex.android.accounts.base

import android.app.Application
import android.content.Context
import com.ex.android.accounts.UserLoginManager
import com.ex.android.accounts.pref.CommonAccountPrefs

abstract class BaseJzydUserAccount {

    private var mContext: Context? = null
    private var accountPrefs: CommonAccountPrefs? = null

    init {
        mContext = UserLoginManager.appContext
    }

    open fun init(application: Application?){

    }

    internal fun getAccountPrefs(): CommonAccountPrefs? {
        if (accountPrefs == null) {
            // Throws if this account was built before UserLoginManager.init set the application.
            accountPrefs = CommonAccountPrefs.getInstance(mContext!!)
        }
        return accountPrefs
    }

    open fun login(jzydAccountParams: JzydAccountParams?) {
    }

    open fun isLogin(): Boolean{
        return false
    }

    open fun isLogin(jzydAccountParams: JzydAccountParams?): Boolean{
        return isLogin()
    }


}
