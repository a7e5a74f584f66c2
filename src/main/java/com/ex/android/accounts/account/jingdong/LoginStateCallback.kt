/*
 * Adapts the SDK's login-state callback to the account listener. Each result is re-posted on the
 * Android main thread through a one-item Observable, so listener code runs on the UI thread.
 */
package com.ex.android.accounts.account.jingdong

import com.ex.android.accounts.base.JzydAccountParams
import com.kepler.jd.Listener.ActionCallBck
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.Observable

class LoginStateCallback internal constructor(private val jzydAccountParams: JzydAccountParams?) : ActionCallBck {
    override fun onDateCall(key: Int, info: String): Boolean {
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Boolean> { this.jzydAccountParams?.getListener()?.onLoggedIn() })
        // Both methods return false whatever the outcome, and null params make the posted action
        // do nothing.
        return false
    }

    override fun onErrCall(key: Int, error: String): Boolean {
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Boolean> { this.jzydAccountParams?.getListener()?.onFailed() })
        return false
    }
}
